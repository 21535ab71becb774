/*
 * Wraps a bitmap as a sticker whose box is the bitmap's pixel size; it draws at the box origin, so
 * StickerView's matrix alone places, scales and rotates it.
 */
package best.live_wallpapers.love_photo_frames.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker that shows a bitmap at its own size.
 */
public class BitmapSticker extends Sticker {

    private final Bitmap bitmap;
    /**
     * Filtering smooths the bitmap when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
