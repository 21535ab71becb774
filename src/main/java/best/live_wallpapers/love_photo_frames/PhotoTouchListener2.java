package best.live_wallpapers.love_photo_frames;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * SKELETON: to be written (issue 6).
 */
public class PhotoTouchListener2 implements View.OnTouchListener {

    public PhotoTouchListener2(Dual_WaterGrettings activity, ImageView photo, RelativeLayout slotLayout, Bitmap mask, ImageView maskedView) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
