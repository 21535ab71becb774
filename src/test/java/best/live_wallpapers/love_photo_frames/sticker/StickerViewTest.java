/*
 * Tests StickerView's touch handling with synthetic MotionEvents on a 400 by 400 layout holding
 * two 100 by 100 bitmap stickers. The first sticker added has layer index 1 and the second keeps
 * its default. Tests cover selection on add, hit testing by layer, one-finger drags, clamping when
 * constrained, two-finger scale and rotation about the fingers' midpoint, locking, and TextSticker
 * sizing.
 */
package best.live_wallpapers.love_photo_frames.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Touch rules of StickerView: hit test, drag, pinch, constraint, lock and selection. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    private Sticker low, high;

    /** A touch event; xy holds one x, y pair per pointer. */
    public static MotionEvent ev(int action, float... xy) {
        // Pointer ids are 0 to n-1 in the order of the pairs; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private boolean touch(int action, float... xy) {
        // The result is whether the view consumed the event: false lets the touch pass to the
        // views beneath.
        return view.dispatchTouchEvent(ev(action, xy));
    }

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        high = new BitmapSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        high.setLayerIndex(1);
        low = new BitmapSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.addSticker(high);
        // Each added sticker is centred, and the last added becomes selected, so low is selected
        // at first.
        view.addSticker(low);
    }

    @Test
    public void newStickerIsCentredSelectedAndHitTestFindsTopLayer() {
        assertSame(low, view.selected);
        float[] c = low.mappedCenter();
        assertEquals(200, c[0], 0.01);
        assertEquals(200, c[1], 0.01);
        // The higher layer is drawn above, so it takes the touch though added first.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 200));
        assertSame(high, view.selected);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // A touch beside every sticker goes on to the views beneath.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        view.clearSelection();
        assertNull(view.selected);
    }

    @Test
    public void oneFingerDragsAndConstraintKeepsCentreInside() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // A drag by (60, −30) moves the centre from (200, 200) to (260, 170).
        touch(MotionEvent.ACTION_MOVE, 260, 170);
        touch(MotionEvent.ACTION_UP, 260, 170);
        assertEquals(260, high.mappedCenter()[0], 0.01);
        assertEquals(170, high.mappedCenter()[1], 0.01);
        // high now covers x 210 to 310 and low x 150 to 250, so nothing covers x 140.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 140, 200)); // its old left side is empty now

        view.setConstrained(true);
        touch(MotionEvent.ACTION_DOWN, 260, 170);
        touch(MotionEvent.ACTION_MOVE, 900, -500);
        assertEquals(400, high.mappedCenter()[0], 0.01);
        // Unclamped, the centre would reach (900, −500). Constrained, it is held to the view's
        // edges at (400, 0).
        assertEquals(0, high.mappedCenter()[1], 0.01);
    }

    @Test
    public void twoFingersScaleAndRotateAboutTheirMidpoint() {
        touch(MotionEvent.ACTION_DOWN, 170, 200);
        // The pointer index, 1, is shifted into the action bits for the second finger going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 170, 200, 230, 200);
        // Span 60 -> 120 and the finger line turns a quarter turn: twice the size, turned 90 degrees.
        touch(MotionEvent.ACTION_MOVE, 200, 140, 200, 260);
        float[] side = {100, 0};
        // mapVectors applies only the scale and rotation, not the translation: (100, 0) becomes
        // (0, 200), twice as long and turned to +y.
        high.matrix.mapVectors(side);
        assertEquals(0, side[0], 0.01);
        assertEquals(200, side[1], 0.01);
        assertEquals(200, high.mappedCenter()[0], 0.01);
        // The fingers' midpoint stays at (200, 200), so the centre does not move.
        assertEquals(200, high.mappedCenter()[1], 0.01);
    }

    @Test
    public void lockedViewIgnoresTouches() {
        view.setLocked(true);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // A locked view consumes no touch and keeps its selection.
        assertSame(low, view.selected);
    }

    @Test
    public void textStickerTakesItsLaidOutSize() {
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication());
        text.setText("Love");
        text.resizeText();
        int one = text.getWidth();
        text.setText("Love Love");
        text.resizeText();
        // The sticker's width follows its laid-out text, so longer text is wider.
        assertTrue(one > 0 && text.getWidth() > one && text.getHeight() > 0);
    }
}
