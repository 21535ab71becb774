package best.live_wallpapers.love_photo_frames;

import android.view.View;

/**
 * Told which item of a FrameImageAdapter strip was tapped.
 */
public interface OnItemSelectedListener {
    void onItemSelected(View v, int position);
}
