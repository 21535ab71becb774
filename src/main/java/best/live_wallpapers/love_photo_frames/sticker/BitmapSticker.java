package best.live_wallpapers.love_photo_frames.sticker;

import android.graphics.Bitmap;

/**
 * SKELETON: to be written (issue 5).
 */
public class BitmapSticker extends Sticker {

    public BitmapSticker(Bitmap bitmap) {
    }
}
