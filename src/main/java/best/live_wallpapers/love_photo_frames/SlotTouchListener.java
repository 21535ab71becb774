package best.live_wallpapers.love_photo_frames;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * SKELETON: to be written (issue 6).
 */
public class SlotTouchListener implements View.OnTouchListener {

    public SlotTouchListener(Dual_WaterGrettings activity, int slot, ImageView maskedView) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
