/*
 * Tests the app's launch path under Robolectric. MainActivity is opened with a launcher intent and
 * must hand off to LoveFrames_Launch, finish itself and leave the static interstitial ad loaded;
 * the recorded intent is then used to set up LoveFrames_Launch.
 */
package best.live_wallpapers.love_photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherIntentLeadsToHomeScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The shadow pops the first intent recorded by startActivity; if nothing was started it is
        // null and the next line fails.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoveFrames_Launch.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // interstitialAd is static, so its state is still readable after the activity finishes.
        assertTrue(MainActivity.interstitialAd.isLoaded());
        Robolectric.buildActivity(LoveFrames_Launch.class, next).setup();
    }
}
