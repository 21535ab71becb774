/*
 * Tests the falling-drops live wallpaper under Robolectric. Some tests build the engine through
 * the service as a host would and check how stored preferences set drop counts, how accelerometer
 * events steer the drops and how the settings screen shows its lists. Others test PhotoDrop,
 * RainDrop and FadingDrop on their own. Preferences are shared app state, and the engine follows
 * each commit without being redrawn. Recorder replaces pixels with a log of drawBitmap calls so
 * that positions, sizes and alphas can be asserted, and steps() turns the logged alphas into their
 * fade sequence.
 */
package best.live_wallpapers.love_photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import best.live_wallpapers.love_photo_frames.drops.FadingDrop;
import best.live_wallpapers.love_photo_frames.drops.PhotoDrop;
import best.live_wallpapers.love_photo_frames.drops.RainDrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** Keeps top, width, height, alpha and left of every bitmap drawn on it. */
    static class Recorder extends Canvas {
        /**
         * Each entry is {top, width, height, alpha, left}, and tests read it by index: [0] top,
         * [3] alpha, [4] left.
         */
        final List<float[]> draws = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // The override records the call and draws nothing. A null paint is logged as 255,
            // fully opaque, which is how drawBitmap treats a missing paint.
            draws.add(new float[]{top, bitmap.getWidth(), bitmap.getHeight(), paint == null ? 255 : paint.getAlpha(), left});
        }

        float[] last() {
            // Throws if nothing has been drawn yet.
            return draws.get(draws.size() - 1);
        }
    }

    /**
     * Package-visible so WallpaperStart can reuse it. onCreateEngine only constructs the engine;
     * onCreate and onSurfaceChanged are then called by hand in the host's order, and width and
     * height become the area the drops move in.
     */
    static DropsWallpaperService.DropsEngine engine(int width, int height) {
        DropsWallpaperService.DropsEngine engine = (DropsWallpaperService.DropsEngine)
                Robolectric.setupService(DropsWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        return engine;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Distinct alphas in the order they come, the first n of them. */
    private static List<Integer> steps(List<float[]> draws, int n) {
        List<Integer> steps = new ArrayList<>();
        for (float[] draw : draws) {
            // The Integer from the list is unboxed before the != comparison, so values are
            // compared rather than object identities. Only changes are kept: alphas 255, 255, 190,
            // 190, 255 give 255, 190, 255.
            if (steps.isEmpty() || steps.get(steps.size() - 1) != (int) draw[3]) {
                steps.add((int) draw[3]);
            }
        }
        // subList throws if fewer than n changes were seen, so a fade that stops early fails the
        // test.
        return steps.subList(0, n);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheDropsTheSettingsAskFor() {
        DropsWallpaperService.DropsEngine engine = engine(480, 800);
        // With nothing stored, the defaults give 10 photo drops and 15 each of rain and fading
        // drops.
        assertEquals(10, engine.photoDrops.size());
        assertEquals(15, engine.rainDrops.size());
        assertEquals(15, engine.fadingDrops.size());
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(frame));
        int drawn = 0;
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 800; y++) {
                // A pixel value of 0 is fully transparent black, so any pixel a drop touched is
                // counted.
                if (frame.getPixel(x, y) != 0) drawn++;
            }
        }
        // More than 784 pixels, the area of one 28 by 28 square, must be painted.
        assertTrue(drawn > 28 * 28);

        // commit writes synchronously, and the engine reacts before the next line, with no draw.
        // 15 still drops split into 7 rain and 8 fading, so the odd one goes to the fading drops.
        prefs().edit().putString("fallingdrop_number", "5").putString("staticdrop_number", "15").commit();
        assertEquals(5, engine.photoDrops.size());
        assertEquals(7, engine.rainDrops.size());
        assertEquals(8, engine.fadingDrops.size());

        // Selection "1" gives all 15 still drops to rain.
        prefs().edit().putString("static_drop_selection", "1").commit();
        assertEquals(15, engine.rainDrops.size());
        assertEquals(0, engine.fadingDrops.size());
    }

    @Test
    public void dropsFollowGravityFromTheAccelerometer() {
        // One photo drop and one fading drop; selection "2" is the value the settings screen shows
        // as "Fading drops", so each frame logs exactly two bitmaps.
        prefs().edit().putString("fallingdrop_number", "1").putString("staticdrop_number", "1")
                .putString("static_drop_selection", "2").commit();
        ShadowSensorManager sensors = shadowOf((SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the engine exists so that the engine finds it
        // when it becomes visible.
        sensors.addSensor(accelerometer);
        // A 7000 px tall surface gives the photo drop room to keep falling for 300 frames without
        // wrapping.
        DropsWallpaperService.DropsEngine engine = engine(100, 7000);
        engine.onVisibilityChanged(true);
        assertTrue(sensors.hasListener(engine));

        // A positive y component pulls toward the bottom of an upright screen, so the drops should
        // move down.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        Recorder photo = new Recorder();
        Recorder fading = new Recorder();
        for (int i = 0; i < 300; i++) {
            engine.draw(photo);
            // The test relies on the fading drop being drawn after the photo drop, so each frame's
            // last entry is moved to the fading log and only photo draws stay in photo.
            fading.draws.add(photo.draws.remove(photo.draws.size() - 1));
        }
        assertTrue(photo.last()[0] > photo.draws.get(0)[0]);
        // The fading drop steps down from 255 to 0 and then restarts at 255.
        assertEquals(Arrays.asList(255, 190, 150, 125, 100, 75, 50, 25, 0, 255), steps(fading.draws, 10));

        // Gravity is reversed, so the photo drop should now move up.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, -9.8f, 0}).build());
        float top = photo.last()[0];
        engine.draw(photo);
        // This frame's fading draw was not moved out, so the photo draw is second from the end.
        assertTrue(photo.draws.get(photo.draws.size() - 2)[0] < top);

        engine.onVisibilityChanged(false);
        // Going invisible must unregister the engine as a sensor listener.
        assertFalse(sensors.hasListener(engine));
    }

    @Test
    public void settingsShowAndFollowTheStoredLists() {
        // Only this key is stored before the screen opens, so its summary comes from the stored
        // value and the other three show their defaults.
        prefs().edit().putString("drop_selection", "1").commit();
        WallpaperSetings settings = Robolectric.setupActivity(WallpaperSetings.class);
        String[] keys = {"drop_selection", "static_drop_selection", "fallingdrop_number", "staticdrop_number"};
        String[] opened = {"Falling drops: Heart drops", "Still drops: Rain and fading drops",
                "Number of falling drops: Normal", "Number of still drops: Normal"};
        String[] values = {"0", "2", "25", "15"};
        String[] changed = {"Falling drops: Clear drops", "Still drops: Fading drops",
                "Number of falling drops: Many", "Number of still drops: Few"};
        for (int i = 0; i < 4; i++) {
            ListPreference list = (ListPreference) settings.findPreference(keys[i]);
            assertEquals(opened[i], list.getSummary().toString());
            // setValue alone must refresh the summary. The pairs are: "0" Clear drops, "2" Fading
            // drops, "25" Many, "15" Few.
            list.setValue(values[i]);
            assertEquals(changed[i], list.getSummary().toString());
        }
    }

    @Test
    public void photoDropStepsItsFramesAndWraps() {
        // A drop for a 100 by 200 area, with frame set "0".
        PhotoDrop drop = new PhotoDrop(RuntimeEnvironment.getApplication().getResources(), 100, 200, "0");
        Recorder canvas = new Recorder();
        // Size 31 so that frames[i] holds the frame index after the i-th update; slot 0 is unused.
        int[] frames = new int[31];
        for (int i = 1; i <= 30; i++) {
            drop.update(true);
            frames[i] = drop.getFrameIndex();
        }
        // The frame stays 0 for three updates, then advances every three: update 4 gives 1, 7
        // gives 2 and so on up to 19 gives 6. At update 30 it is still 6, so the frame stops at
        // the last one.
        assertEquals(0, frames[3]);
        assertEquals(1, frames[4]);
        assertEquals(2, frames[7]);
        assertEquals(6, frames[19]);
        assertEquals(6, frames[30]);
        drop.draw(canvas, null);
        // The last frame is drawn 52 px wide, while the first frame is 28.
        assertEquals(52, canvas.last()[1], 0);

        // Falling past twice the screen height plus the first frame's 28 px brings it back on
        // screen at its first frame.
        while (drop.getFrameIndex() != 0) {
            drop.update(true);
        }
        drop.draw(canvas, null);
        assertTrue(canvas.last()[0] < 200);
        assertEquals(28, canvas.last()[1], 0);

        // Rising keeps the frame and reappears at the wrap point once above the top edge.
        do {
            drop.update(false);
            drop.draw(canvas, null);
        } while (canvas.last()[0] < 200);
        // The first draw at or below the bottom edge is at top 428, which is 2 × 200 + 28. A
        // rising drop therefore jumps from above the top straight to the same wrap point it used
        // when falling.
        assertEquals(428, canvas.last()[0], 0);
        assertEquals(0, drop.getFrameIndex());
    }

    @Test
    public void rainDropsStartAndJumpAnywhereOnAPortraitScreen() {
        Bitmap droplet = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Recorder started = new Recorder();
        Recorder jumped = new Recorder();
        for (int i = 0; i < 30; i++) {
            // Each of the 30 drops is new, in a 100 px wide, 7000 px tall area, and is checked
            // before and after six updates.
            RainDrop drop = new RainDrop(droplet, 100, 7000);
            drop.draw(started, null);
            for (int j = 0; j < 6; j++) {
                drop.update(true);
            }
            drop.draw(jumped, null);
        }
        float lowest = 0;
        for (float[] draw : started.draws) {
            assertTrue(draw[4] <= 100);
        }
        for (float[] draw : jumped.draws) {
            // After six updates the left edge may be up to one pixel past the width.
            assertTrue(draw[4] <= 101);
            lowest = Math.max(lowest, draw[0]);
        }
        // At least one of the 30 drops must be drawn below top 1000 after its jump, so jumps are
        // not limited to the top part of a tall screen.
        assertTrue(lowest > 1000);
    }

    @Test
    public void risingFadingDropWrapsAndFadesTowardTheTop() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        FadingDrop drop = new FadingDrop(BitmapFactory.decodeResource(res, R.drawable.firstfallin_drop1), 100, 7000);
        Recorder canvas = new Recorder();
        for (int i = 0; i < 300; i++) {
            drop.update(false);
            drop.draw(canvas, null);
        }
        // It starts above the top edge, so the first update wraps it to the bottom, still at alpha 0.
        float[] first = canvas.draws.get(0);
        // The first draw's top is 2 × 7000 plus the bitmap's height, the wrap point for this area.
        assertEquals(14000 + first[2], first[0], 0);
        // When rising, the fade starts at alpha 0 and also passes through 170, a step missing from
        // the falling sequence in the accelerometer test.
        assertEquals(Arrays.asList(0, 255, 190, 170, 150, 125, 100, 75, 50, 25, 0),
                steps(canvas.draws, 11));
    }
}
