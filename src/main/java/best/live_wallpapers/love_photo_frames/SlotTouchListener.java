package best.live_wallpapers.love_photo_frames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch on a masked slot view of the dual editor. A touch on an opaque pixel of the slot's masked
 * photo selects that slot for editing and is used up; a touch on a clear pixel is passed on to
 * the views beneath, so the other slot can take it.
 */
public class SlotTouchListener implements View.OnTouchListener {

    private final Dual_WaterGrettings activity;
    private final int slot;
    private final ImageView maskedView;

    public SlotTouchListener(Dual_WaterGrettings activity, int slot, ImageView maskedView) {
        this.activity = activity;
        this.slot = slot;
        this.maskedView = maskedView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view shows its bitmap with fitXY, so view coordinates scale straight to bitmap
        // pixels on each axis.
        Bitmap bitmap = ((BitmapDrawable) maskedView.getDrawable()).getBitmap();
        int x = (int) (event.getX() * bitmap.getWidth() / maskedView.getWidth());
        int y = (int) (event.getY() * bitmap.getHeight() / maskedView.getHeight());
        if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
            return false;
        }
        activity.setActiveSlot(slot);
        activity.disableDummyViews();
        return true;
    }
}
