package best.live_wallpapers.love_photo_frames.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SKELETON: to be written (issue 5).
 */
public class StickerView extends FrameLayout {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) {
    }

    public void clearSelection() {
    }

    public void setLocked(boolean locked) {
    }

    public void setConstrained(boolean constrained) {
    }
}
