package best.live_wallpapers.love_photo_frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Sizes and colours the drawer icons.
 */
public class ImageTinter {

    /** Scales the bitmap to a square of the given size. */
    public Bitmap resize(Bitmap source, int size) {
        return Bitmap.createScaledBitmap(source, size, size, true);
    }

    /** Paints the bitmap's opaque pixels in the colour, keeping their alpha. */
    public Bitmap transform(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
