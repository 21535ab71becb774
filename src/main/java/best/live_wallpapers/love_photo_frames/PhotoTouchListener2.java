package best.live_wallpapers.love_photo_frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Edits one slot's full photo in the dual editor: a one-finger drag moves it and a two-finger
 * pinch scales and rotates it, through the ImageView's image matrix. When the last finger lifts,
 * the slot layout's picture is cut by the slot's mask into the masked view and the editor goes
 * back to showing both masked slots. Each instance keeps its own matrix, so each slot keeps its
 * own placement.
 */
public class PhotoTouchListener2 implements View.OnTouchListener {

    private final Dual_WaterGrettings activity;
    private final ImageView photo;
    private final RelativeLayout slotLayout;
    private final Bitmap mask;
    private final ImageView maskedView;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    /** 0 is idle, 1 is dragging and 2 is pinching. */
    private int mode = 0;
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float oldDist = 1f;
    private float startRotation = 0f;

    public PhotoTouchListener2(Dual_WaterGrettings activity, ImageView photo, RelativeLayout slotLayout, Bitmap mask, ImageView maskedView) {
        this.activity = activity;
        this.photo = photo;
        this.slotLayout = slotLayout;
        this.mask = mask;
        this.maskedView = maskedView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                startRotation = rotation(event);
                mode = 2;
                break;

            case MotionEvent.ACTION_MOVE:
                // Each move starts again from the snapshot taken when the gesture began, so
                // offsets are measured from there and do not add up.
                if (mode == 1) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (mode == 2 && event.getPointerCount() == 2) {
                    matrix.set(savedMatrix);
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    matrix.postRotate(rotation(event) - startRotation, photo.getMeasuredWidth() / 2, photo.getMeasuredHeight() / 2);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }
        photo.setImageMatrix(matrix);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The slot's current picture, cut by its mask, becomes the slot's masked photo.
            Bitmap picture = Bitmap.createBitmap(slotLayout.getWidth(), slotLayout.getHeight(), Bitmap.Config.ARGB_8888);
            slotLayout.draw(new Canvas(picture));
            maskedView.setImageBitmap(activity.maskBitmap(picture, mask));
            activity.setActiveSlot(0);
            activity.enableDummyViews();
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The angle in degrees of the line from pointer 1 to pointer 0. */
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
