/*
 * Moves, scales and rotates an ImageView's content by touch: one finger drags, while two fingers
 * pinch-scale and rotate. On each down event the current matrix is copied to savedMatrix. Each
 * move rebuilds matrix from that copy plus the offset, scale or angle since the down, so changes
 * never accumulate across moves. mode tracks the gesture (0 none, 1 drag, 2 two fingers), and both
 * matrices are static, so all instances share one transform. After every event the view's image
 * matrix is set and the event is consumed.
 */
package best.live_wallpapers.love_photo_frames.appgallery;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener {
    public static Matrix savedMatrix = new Matrix();
    static Matrix matrix = new Matrix();
    int mode = 0;
    float[] pointerCoords = null;
    float startRotation = 0.0F;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float newRotation = 0.0F;
    /**
     * Finger distance at the second finger's down, used as the base for scale ratios.
     */
    float oldDist = 1.0F;
    /** The frame of the screen this listener serves, dimmed while a finger is down. */
    private final ImageView frameView;

    public ImageTouchListener(ImageView frameView) {
        this.frameView = frameView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        logEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // The frame is dimmed while a finger is down and restored to 255 on ACTION_UP or
                // ACTION_CANCEL.
                frameView.setAlpha(150);
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                calcMidPoint(midPoint, event);
                mode = 2;
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startRotation = calcRotation(event);
                break;

            // Falls through, so lifting the last finger also resets mode. Lifting one of two
            // fingers ends the gesture without restoring the frame, and moves of the remaining
            // finger are ignored until a new down.
            case MotionEvent.ACTION_UP:
                frameView.setAlpha(255);
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    break;
                }
                if (mode == 2 && event.getPointerCount() == 2) {
                    float newDist = spacing(event);
                    matrix.set(savedMatrix);
                    // Scaling is skipped while the fingers are 10 px or closer; e.g. oldDist 100
                    // and newDist 150 give a scale of 1.5 around the midpoint recorded at the
                    // second finger's down.
                    if (newDist > 10F) {
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (pointerCoords != null) {
                        newRotation = calcRotation(event);
                        float rotation = newRotation - startRotation;
                        // Rotation pivots on the view's center, not the finger midpoint, and uses
                        // the angle change since the second finger went down.
                        matrix.postRotate(rotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                    }
                }
                break;

            // Restores the frame, then falls into the empty OUTSIDE case.
            case MotionEvent.ACTION_CANCEL:
                frameView.setAlpha(255);
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        imageView.setImageMatrix(matrix);
        return true;
    }

    private float calcRotation(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees; e.g. dx 0 and dy 10 give 90.
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // Builds a text description of the event; the result is not used.
    private void logEvent(MotionEvent event) {
        String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP",
                "7?", "8?", "9?"};
        StringBuilder description = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        description.append("event ACTION_").append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            description.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT).append(")");
        }
        description.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            description.append("#").append(i).append("(pid ").append(event.getPointerId(i));
            description.append(")=").append((int) event.getX(i));
            description.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) {
                description.append(";");
            }
        }
        description.append("]");
    }


    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers; e.g. offsets of 30 and 40 give
        // 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void calcMidPoint(PointF point, MotionEvent event) {
        float sum_x = event.getX(0) + event.getX(1);
        float sum_y = event.getY(0) + event.getY(1);
        // Midpoint of the first two pointers, written into the given point instead of a new
        // object.
        point.set(sum_x / 2F, sum_y / 2F);
    }
}
