/*
 * The engine rebuilds its three drop lists from shared preferences whenever the surface size or
 * any preference changes. While the wallpaper is visible, it redraws on the main looper about
 * every 40 ms. Each drop moves with a direction flag that accelerometer events keep current.
 * Visibility changes start and stop both the sensor listener and the redraw loop, and destroy goes
 * through the hidden path as well.
 */
package best.live_wallpapers.love_photo_frames;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import best.live_wallpapers.love_photo_frames.drops.FadingDrop;
import best.live_wallpapers.love_photo_frames.drops.PhotoDrop;
import best.live_wallpapers.love_photo_frames.drops.RainDrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Live wallpaper of falling and still drops, chosen in WallpaperSetings; the falling drops follow
 * gravity from the accelerometer.
 */
public class DropsWallpaperService extends WallpaperService {

    /**
     * Each engine returned here has its own drop lists, handler and listeners.
     */
    @Override
    public Engine onCreateEngine() {
        return new DropsEngine();
    }

    class DropsEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener,
            SensorEventListener {
        final List<PhotoDrop> photoDrops = new ArrayList<>();
        final List<RainDrop> rainDrops = new ArrayList<>();
        final List<FadingDrop> fadingDrops = new ArrayList<>();
        /**
         * Stays true until the first accelerometer event arrives.
         */
        boolean falling = true;
        private final Paint paint = new Paint();
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance, so removeCallbacks can cancel exactly the frame that was
         * posted.
         */
        private final Runnable drawRunner = this::drawFrame;
        private final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(DropsWallpaperService.this);
        private final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        private int width, height;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            // Hiding first unregisters the sensor and cancels any queued frame before the engine
            // goes away.
            onVisibilityChanged(false);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            // Drops are rebuilt at once so their placement uses the new surface size.
            makeDrops();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Every key change rebuilds all three lists, whichever key changed.
            makeDrops();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);
                // Draws at once; drawFrame then keeps scheduling itself while visible.
                drawFrame();
            } else {
                sensorManager.unregisterListener(this);
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[1] is acceleration along the device's y axis: about 9.8 when held upright
            // sets true, and about -9.8 when upside down sets false.
            falling = event.values[1] >= 0;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        void makeDrops() {
            String type = prefs.getString("drop_selection", "0");
            String still = prefs.getString("static_drop_selection", "0");
            // The counts are stored as strings; text that is not an integer makes parseInt throw.
            int fallingCount = Integer.parseInt(prefs.getString("fallingdrop_number", "10"));
            int stillCount = Integer.parseInt(prefs.getString("staticdrop_number", "30"));
            // Type "0" picks the first droplet image and any other value the second; this one
            // bitmap is shared by every still drop.
            Bitmap droplet = BitmapFactory.decodeResource(getResources(),
                    type.equals("0") ? R.drawable.firstfallin_drop1 : R.drawable.secondfallin_drop1);
            photoDrops.clear();
            rainDrops.clear();
            fadingDrops.clear();
            for (int i = 0; i < fallingCount; i++) {
                photoDrops.add(new PhotoDrop(getResources(), width, height, type));
            }
            // Still "1" makes every still drop a RainDrop and "2" makes them all FadingDrops; any
            // other value splits them with integer division, so 30 gives 15 and 15, and 31 gives
            // 15 rain and 16 fading.
            int rainCount = still.equals("1") ? stillCount : still.equals("2") ? 0 : stillCount / 2;
            for (int i = 0; i < rainCount; i++) {
                rainDrops.add(new RainDrop(droplet, width, height));
            }
            // Starting at rainCount makes the two still lists add up to stillCount.
            for (int i = rainCount; i < stillCount; i++) {
                fadingDrops.add(new FadingDrop(droplet, width, height));
            }
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null when the surface is not ready; that frame is skipped, but
            // the next one is still scheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Removing before posting keeps at most one frame queued, even when drawFrame is
            // called directly while a frame is already pending.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // 40 ms gives about 25 frames a second.
                handler.postDelayed(drawRunner, 40);
            }
        }

        /** Clears the canvas and moves and draws every drop once. */
        void draw(Canvas canvas) {
            // Clearing to transparent stops the previous frame's drops from showing through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The lists are drawn in order, so photo drops sit beneath rain drops, and fading
            // drops are drawn on top.
            for (PhotoDrop drop : photoDrops) {
                drop.update(falling);
                drop.draw(canvas, paint);
            }
            for (RainDrop drop : rainDrops) {
                drop.update(falling);
                drop.draw(canvas, paint);
            }
            for (FadingDrop drop : fadingDrops) {
                drop.update(falling);
                drop.draw(canvas, paint);
            }
        }
    }
}
