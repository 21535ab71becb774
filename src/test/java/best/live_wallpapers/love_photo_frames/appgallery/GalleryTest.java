/*
 * Tests Creation_Main and AppGallery under Robolectric by driving their screens and checking which
 * activities they start, what their grids show, and how ad cells are laid out among the images.
 * setUp resets the static ad state in MainActivity and AdManager, gives each test an empty
 * external storage folder, and makes AsyncTasks run inline. Helpers write PNGs into the gallery
 * folders, open the gallery with a hook between onCreate and start, lay the grid out so that every
 * cell has a view, and tap a cell by dispatching a down and up event at its centre.
 */
package best.live_wallpapers.love_photo_frames.appgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.MainActivity;
import best.live_wallpapers.love_photo_frames.R;
import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;
import best.live_wallpapers.love_photo_frames.util.GalleryAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Creation_Main and AppGallery (issue 7), driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        // FileProvider keeps the storage root of its first use, so every test uses the same one.
        File storage = new File("target/gallery-storage").getAbsoluteFile();
        // The folder is emptied for each test so that images from earlier tests don't change item
        // counts.
        delete(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // AsyncTask background work runs at once on the calling thread; results posted to the main
        // looper still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static ad state is rebuilt for each test: a loaded interstitial, zero shown ads, a timer
        // whose callbacks do nothing, and no preloaded, remote or default ads.
        MainActivity.interstitialAd = new InterstitialAd(app());
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        MainActivity.adShownCount = 0;
        MainActivity.adTimerDone = false;
        MainActivity.adTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long ms) {}
            public void onFinish() {}
        };
        AdManager.preloadedAd = null;
        AdManager.remoteAds.clear();
        AdManager.defaultAds = new AdManager.DefaultAds();
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        // listFiles returns null for a plain file or a missing folder, which ends the recursion
        // there.
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        file.delete();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offline() {
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Writes n small PNGs into LovePhotoFrames/folder; returns the folder's files as listed. */
    private static File[] images(String folder, int n) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames/" + folder);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "img" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Tests index into this array, so they assume the gallery lists a folder in the same order
        // as listFiles.
        return dir.listFiles();
    }

    /** Opens AppGallery; before runs after onCreate, before the load task reports. */
    private static AppGallery gallery(int type, Runnable before) {
        Intent intent = new Intent(app(), AppGallery.class).putExtra("gallerytype", type);
        // Only onCreate runs here, so before() can change static ad state before the rest of the
        // lifecycle uses it.
        ActivityController<AppGallery> controller = Robolectric.buildActivity(AppGallery.class, intent).create();
        before.run();
        controller.start().postCreate(null).resume().visible();
        // Runs the main-looper work posted during startup, such as the load results, so the grid
        // is filled when this returns.
        idle();
        return controller.get();
    }

    private static AppGallery gallery(int type) {
        return gallery(type, () -> {});
    }

    /** The gallery's grid, laid out tall enough to hold every cell. */
    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // 320 px wide makes image cells 160 px and ad cells, which span 2, 320 px; 8000 px tall
        // lets every cell be laid out, so findViewByPosition never returns null for a valid
        // position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 8000);
        return grid;
    }

    /** Taps the cell at a position; returns the activity started, if any. */
    private static Intent tap(AppGallery gallery, int position) {
        RecyclerView grid = grid(gallery);
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap. idle() then runs the click
        // handling, and getNextStartedActivity gives null when the tap started nothing.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creationButtonsAnimateThenOpenTheirGallery() {
        Creation_Main creation = Robolectric.buildActivity(Creation_Main.class).setup().get();
        // Robolectric reports a connected network by default, so the half-height ad is shown.
        assertEquals(View.VISIBLE, creation.findViewById(R.id.half_ad).getVisibility());
        assertTrue(((FrameLayout) creation.findViewById(R.id.frameLayout)).getChildAt(0) instanceof AdView);
        // Integer division: each button is one fifth of the screen width.
        int side = app().getResources().getDisplayMetrics().widthPixels / 5;
        int[] ids = {R.id.name_on_cake_button, R.id.phot_on_cake_button, R.id.name_greetings_button};
        int[] icons = {R.drawable.shar_love, R.drawable.share_single, R.drawable.share_dual};
        for (int i = 0; i < 3; i++) {
            ImageButton button = creation.findViewById(ids[i]);
            assertEquals(side, button.getLayoutParams().width);
            assertEquals(side, button.getLayoutParams().height);
            Bitmap icon = ((BitmapDrawable) button.getDrawable()).getBitmap();
            Bitmap art = BitmapFactory.decodeResource(creation.getResources(), icons[i]);
            assertEquals(side, icon.getWidth());
            // One sample at the centre checks that the icon is the resource art scaled to the
            // button size.
            assertEquals(art.getPixel(32, 32), icon.getPixel(side / 2, side / 2));

            button.performClick();
            // The click starts nothing at once; the gallery opens only after one second of
            // main-looper time has passed.
            assertNull(shadowOf(creation).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(creation).getNextStartedActivity();
            assertEquals(AppGallery.class.getName(), next.getComponent().getClassName());
            // The three buttons open gallery types 1, 2 and 3 in order.
            assertEquals(i + 1, next.getIntExtra("gallerytype", 0));
        }
        // The first tap went through the interstitial, the next two straight to the gallery.
        assertEquals(1, MainActivity.adShownCount);

        offline();
        creation = Robolectric.buildActivity(Creation_Main.class).setup().get();
        // Offline, the half-height ad is hidden.
        assertEquals(View.GONE, creation.findViewById(R.id.half_ad).getVisibility());
    }

    private static Creation_Main backAndPick(int choice) {
        // Each call uses a new activity. Back must show the rate dialog, and any of its buttons
        // must close the dialog and finish the activity.
        Creation_Main creation = Robolectric.buildActivity(Creation_Main.class).setup().get();
        creation.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(creation.isFinishing());
        return creation;
    }

    @Test
    public void backOffersTheRateDialogUntilNoThanks() {
        // "Rate us" opens the app's store page through a market URI.
        Intent store = shadowOf(backAndPick(R.id.rate_us_)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=best.live_wallpapers.love_photo_frames", store.getDataString());
        backAndPick(R.id.rate_dialog_remindlater);
        backAndPick(R.id.rate_dialog_cancel);
        Creation_Main creation = backAndPick(R.id.rate_dialog_no_thanks);
        // "No thanks" stores false under this key.
        assertFalse(creation.getSharedPreferences("rate_dailog_", 0).getBoolean("rate_freference", true));

        Dialog last = ShadowDialog.getLatestDialog();
        creation = Robolectric.buildActivity(Creation_Main.class).setup().get();
        creation.onBackPressed();
        // After "No thanks", back creates no dialog (the latest one is still the old one) and just
        // finishes.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void galleryListsTheFolderOfItsType() throws Exception {
        images("Love", 1);
        images("Single", 2);
        String[] titles = {"Love Frames", "Single Frames", "Dual Frames"};
        for (int type = 1; type <= 3; type++) {
            AppGallery gallery = gallery(type);
            assertEquals(titles[type - 1], ((TextView) gallery.findViewById(R.id.toolbarText1)).getText().toString());
            // Love holds 1 image, Single 2 and Dual none, and type % 3 gives exactly 1, 2 and 0.
            assertEquals(type % 3, grid(gallery).getAdapter().getItemCount());
            assertEquals(type == 3 ? View.VISIBLE : View.GONE, gallery.findViewById(R.id.no_images).getVisibility());
        }
        // The empty Dual folder shows the no-images view and this toast.
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adCellsFollowTheNetworkAndTheAdsLoaded() throws Exception {
        images("Love", 20);
        // Online: the gallery's own load supplies a remote ad.
        RecyclerView grid = grid(gallery(1));
        assertTrue(grid.getAdapter() instanceof GalleryAdapter);
        // 20 images plus three ad cells: one after every six images, at positions 6, 13 and 20,
        // with two images after the last.
        assertEquals(23, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int position = 0; position < 23; position++) {
            boolean ad = position == 6 || position == 13 || position == 20;
            assertEquals(ad ? 2 : 1, spans.getSpanSize(position));
        }
        View cell = grid.getLayoutManager().findViewByPosition(0);
        assertEquals(160, cell.findViewById(R.id.theme_img).getWidth());
        assertEquals(160, cell.findViewById(R.id.theme_img).getHeight());
        // The one remote ad is handed to all three ad cells and stays in the last bound.
        View adCell = grid.getLayoutManager().findViewByPosition(20);
        assertEquals(320, adCell.getWidth());
        // The single remote AdView is reparented into each ad cell in turn, so it ends in cell 20,
        // the last one bound.
        assertSame(adCell, AdManager.remoteAds.get(0).getParent());

        // No remote ad but a preloaded one.
        AdManager.getInstance().loadAd(app());
        // The hook clears the remote ad after onCreate, so the preloaded default ad fills the ad
        // cells instead.
        grid = grid(gallery(1, AdManager.remoteAds::clear));
        assertEquals(23, grid.getAdapter().getItemCount());
        AdView ad = AdManager.defaultAds.next();
        assertSame(grid.getLayoutManager().findViewByPosition(20), ad.getParent());

        AdManager.defaultAds = new AdManager.DefaultAds();
        // With no remote ad and no default ad, the plain ThemeAdapter is used, with no ad cells.
        assertTrue(grid(gallery(1, AdManager.remoteAds::clear)).getAdapter() instanceof ThemeAdapter);
        offline();
        grid = grid(gallery(1));
        assertTrue(grid.getAdapter() instanceof ThemeAdapter);
        // Offline, there are no ad cells even though remote ads may be loaded, so there are 20
        // items, one per image.
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void imageTapOpensTheShareScreenAfterTheAdGate() throws Exception {
        File[] files = images("Love", 20);
        AppGallery gallery = gallery(1);
        // Position 6 is an ad cell, so tapping it opens nothing and shows no interstitial.
        assertNull(tap(gallery, 6));
        assertEquals(0, MainActivity.adShownCount);
        // Position 15 has two ad cells before it (6 and 13), so it maps to files[13]. The tap
        // first counts one interstitial shown, then opens the share screen.
        Intent share = tap(gallery, 15);
        assertEquals(1, MainActivity.adShownCount);
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        assertEquals(FileProvider.getUriForFile(app(), "best.live_wallpapers.love_photo_frames.fileprovider",
                files[13]).toString(), share.getStringExtra("uripath"));
        assertTrue(share.getBooleanExtra("delete", false));
        assertEquals(files[13].getAbsolutePath(), share.getStringExtra("filepath"));

        offline();
        // Offline there are no ad cells, so position 6 is files[6].
        assertEquals(files[6].getAbsolutePath(), tap(gallery(1), 6).getStringExtra("filepath"));
        MainActivity.interstitialAd = null;
        MainActivity.adShownCount = 0;
        // With no interstitial at all, the tap goes straight to the share screen.
        assertEquals(files[7].getAbsolutePath(), tap(gallery(1), 7).getStringExtra("filepath"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteOnTheShareScreenTakesTheImageOutOfTheGallery() throws Exception {
        File[] files = images("Love", 8);
        AppGallery gallery = gallery(1);
        // Position 7 comes after the ad cell at 6, so it opens files[6].
        Intent open = tap(gallery, 7);
        GalleryShare2 share = Robolectric.buildActivity(GalleryShare2.class, open).setup().get();
        share.findViewById(R.id.delete_button).performClick();
        assertFalse(files[6].exists());
        assertTrue(share.isFinishing());
        // The share screen finishes with result code 101 after deleting the file.
        assertEquals(101, shadowOf(share).getResultCode());

        shadowOf(gallery).receiveResult(open, 101, shadowOf(share).getResultIntent());
        idle();
        // Seven images remain, six before the ad cell at 6 and one after it, so there are again 8
        // items.
        assertEquals(8, grid(gallery).getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        for (int position : new int[] {0, 1, 2, 3, 4, 5, 7}) {
            shown.add(tap(gallery, position).getStringExtra("filepath"));
        }
        Set<String> left = new HashSet<>();
        for (File file : files[0].getParentFile().listFiles()) {
            left.add(file.getAbsolutePath());
        }
        // Every remaining file appears once among the image cells, and the deleted file no longer
        // does.
        assertEquals(left, shown);
    }

    @Test
    public void positionsAfterAdCellsMapBackToTheirImage() throws Exception {
        images("Single", 6);
        File[] seven = images("Dual", 7);
        File[] twenty = images("Love", 20);
        // Six images give six items; no ad cell is added when no image follows it.
        assertEquals(6, grid(gallery(2)).getAdapter().getItemCount());
        AppGallery gallery = gallery(3);
        assertEquals(8, grid(gallery).getAdapter().getItemCount());
        assertEquals(seven[5].getAbsolutePath(), tap(gallery, 5).getStringExtra("filepath"));
        // Seven images put an ad cell at 6, so position 7 is the seventh image.
        assertEquals(seven[6].getAbsolutePath(), tap(gallery, 7).getStringExtra("filepath"));
        gallery = gallery(1);
        // Each pair is {position, image index}; the index is the position minus the ad cells
        // before it, for example 21 − 3 = 18.
        int[][] cells = {{12, 11}, {14, 12}, {19, 17}, {21, 18}, {22, 19}};
        for (int[] cell : cells) {
            assertEquals(twenty[cell[1]].getAbsolutePath(), tap(gallery, cell[0]).getStringExtra("filepath"));
        }
        assertNull(tap(gallery, 13));
        // Positions 13 and 20 are ad cells, so tapping them starts nothing.
        assertNull(tap(gallery, 20));
    }
}
