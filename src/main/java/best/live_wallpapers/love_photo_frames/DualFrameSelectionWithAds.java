package best.live_wallpapers.love_photo_frames;

import android.content.Intent;

/**
 * Picker of the dual frames: Dual_WaterGrettings opens on the tapped frame.
 */
public class DualFrameSelectionWithAds extends FrameSelection {

    @Override
    protected int[] frames() {
        return Dual_WaterGrettings.frameDrawables;
    }

    @Override
    protected void openEditor(int i) {
        startActivity(new Intent(this, Dual_WaterGrettings.class).putExtra("imagepos", i));
    }
}
