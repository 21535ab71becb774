package best.live_wallpapers.love_photo_frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picker of the love frames: AddGrettings opens on the tapped frame with the placeholder photo.
 */
public class LoveFramesSelectionWithAds extends FrameSelection {

    public static Bitmap selectedBitmap;
    public static int selectedIndex;

    @Override
    protected int[] frames() {
        return AddGrettings.greetingResIds;
    }

    @Override
    protected void openEditor(int i) {
        selectedIndex = i;
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);
        startActivity(new Intent(this, AddGrettings.class));
    }
}
