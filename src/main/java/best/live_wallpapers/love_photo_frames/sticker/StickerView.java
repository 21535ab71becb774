/*
 * Keeps the stickers sorted by layer index and draws them after the child views, then outlines the
 * selected one. A down event hit-tests from the top of the list and saves the hit sticker's
 * matrix. Each later move resets that matrix to the saved copy and applies the translation, or the
 * scale and rotation, measured from the gesture's start, so changes never compound. Lifting any
 * finger ends the gesture.
 */
package best.live_wallpapers.love_photo_frames.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A touch that lands on a sticker selects
 * it: one finger then drags it, two fingers scale and rotate it about their midpoint. A touch
 * that misses every sticker returns false, so it goes on to the views beneath. The selected
 * sticker is outlined.
 */
public class StickerView extends FrameLayout {

    /**
     * Gesture state: NONE ignores moves, DRAG translates and PINCH scales and rotates.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2;

    /** In drawing order: by layer index, then by when they were added. */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix savedMatrix = new Matrix();
    /**
     * Null when nothing is selected; it is set by addSticker or a touch that hits a sticker, and
     * cleared by clearSelection.
     */
    Sticker selected;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    /**
     * Values captured when the first or second finger goes down, against which every move is
     * measured.
     */
    private float downX, downY, midX, midY, startSpacing, startAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker above those of the same or a lower layer index, centred and selected. */
    public void addSticker(Sticker sticker) {
        int i = 0;
        // Stops at the first sticker with a higher layer index, so stickers on the same layer keep
        // their add order: with layers [0, 0, 2], adding a layer-0 sticker inserts it at index 2,
        // before the 2.
        while (i < stickers.size() && stickers.get(i).layerIndex <= sticker.layerIndex) {
            i++;
        }
        stickers.add(i, sticker);
        // Replaces any earlier placement: in a 1000 by 800 view, a 200 by 100 sticker goes to
        // (400, 350).
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        selected = sticker;
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When constrained, a moved sticker's centre is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers appear over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            // save and restore stop one sticker's matrix from carrying over to the next.
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (selected != null) {
            float w = selected.getWidth(), h = selected.getHeight();
            // Maps all four box corners, so the outline follows rotation and scale rather than
            // staying an axis-aligned rectangle.
            float[] c = {0, 0, w, 0, w, h, 0, h};
            selected.matrix.mapPoints(c);
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false on the down event means this view receives no more events of that
            // gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker hit = findSticker(event.getX(), event.getY());
                if (hit == null) {
                    // A miss leaves the selection unchanged and lets the gesture reach the views
                    // beneath.
                    return false;
                }
                selected = hit;
                savedMatrix.set(hit.matrix);
                downX = event.getX();
                downY = event.getY();
                mode = DRAG;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger changes nothing.
                if (event.getPointerCount() == 2) {
                    // Saves the matrix including any drag so far, so the pinch builds on it.
                    savedMatrix.set(selected.matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    startSpacing = spacing(event);
                    startAngle = angle(event);
                    mode = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    break;
                }
                // Starting from the saved matrix each time keeps changes measured from the
                // gesture's start.
                selected.matrix.set(savedMatrix);
                if (mode == DRAG) {
                    selected.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                } else {
                    // Ratio of current to starting finger spacing: fingers 100 pixels apart
                    // growing to 150 give a scale of 1.5.
                    float scale = spacing(event) / startSpacing;
                    selected.matrix.postScale(scale, scale, midX, midY);
                    // Rotation uses the same midpoint, which stays fixed from the second finger's
                    // down event.
                    selected.matrix.postRotate(angle(event) - startAngle, midX, midY);
                }
                if (constrained) {
                    keepCentreInside(selected);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger lifting during a pinch also ends the gesture, so the remaining finger
                // does not resume dragging until a new touch.
                mode = NONE;
                break;
        }
        return true;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        // Searches from the end, because later stickers are drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepCentreInside(Sticker sticker) {
        float[] c = sticker.mappedCenter();
        // Clamps the centre: in a 1000-pixel-wide view, a centre at x 1100 becomes 1000, giving a
        // shift of -100.
        float x = Math.max(0, Math.min(getWidth(), c[0]));
        float y = Math.max(0, Math.min(getHeight(), c[1]));
        // postTranslate applies the shift in view coordinates, after the gesture's transform.
        sticker.matrix.postTranslate(x - c[0], y - c[1]);
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Returns degrees from -180 to 180; the difference between two readings can jump by 360, which
     * gives the same on-screen angle.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
                event.getX(0) - event.getX(1)));
    }
}
