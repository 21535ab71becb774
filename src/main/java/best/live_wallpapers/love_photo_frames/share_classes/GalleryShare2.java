package best.live_wallpapers.love_photo_frames.share_classes;

import android.app.Activity;

/**
 * SKELETON: to be written (issue 5 and 7).
 */
public class GalleryShare2 extends Activity {
}
