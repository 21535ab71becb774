package best.live_wallpapers.love_photo_frames.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item that StickerView draws over its children. It draws itself in its own box, from (0, 0)
 * to (getWidth(), getHeight()); its matrix places that box in the view.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();
    int layerIndex;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own box; the caller has applied the matrix. */
    public abstract void draw(Canvas canvas);

    /** Stickers with a higher index are drawn above those with a lower one. */
    public void setLayerIndex(int index) {
        layerIndex = index;
    }

    /** Whether the point (in view coordinates) falls inside the sticker's placed box. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    /** The centre of the sticker's box in view coordinates. */
    float[] mappedCenter() {
        float[] c = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }
}
