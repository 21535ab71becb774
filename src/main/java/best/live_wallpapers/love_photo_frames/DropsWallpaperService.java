package best.live_wallpapers.love_photo_frames;

import android.service.wallpaper.WallpaperService;

/**
 * SKELETON: to be written (issue 8).
 */
public class DropsWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
