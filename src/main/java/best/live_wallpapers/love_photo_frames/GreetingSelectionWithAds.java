package best.live_wallpapers.love_photo_frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picker of the single frames: WaterGrettings opens on the tapped frame with the placeholder photo.
 */
public class GreetingSelectionWithAds extends FrameSelection {

    public static Bitmap selectedBitmap;
    public static int selectedIndex;

    @Override
    protected int[] frames() {
        return WaterGrettings.frameIds;
    }

    @Override
    protected void openEditor(int i) {
        selectedIndex = i;
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);
        startActivity(new Intent(this, WaterGrettings.class));
    }
}
