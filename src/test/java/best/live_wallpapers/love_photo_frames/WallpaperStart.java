package best.live_wallpapers.love_photo_frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Creates the live wallpaper's engine under Robolectric as the host, draws one frame and saves it
 * as target/wallpaper.png. Run: mvn -q test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

    @Test
    public void start() throws Exception {
        DropsWallpaperService.DropsEngine engine = WallpaperTest.engine(480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
