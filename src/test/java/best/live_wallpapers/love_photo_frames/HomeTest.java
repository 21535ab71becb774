/*
 * Robolectric tests for the home screen (LoveFrames_Launch) and the three frame pickers. Before
 * each test MainActivity is set up first. openHome optionally grants storage, builds the home
 * screen and discards the activities started during launch, so later checks see only what a tap
 * starts. tap clicks a view, lets a second of delayed work run (such as a card's bounce finishing)
 * and returns the activity started, or null. The tests cover the storage permission flow, the
 * drawer's icons and links, the cards' targets, and how a tapped picker item reaches its editor.
 */
package best.live_wallpapers.love_photo_frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.appgallery.Creation_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Grant results for both STORAGE entries, in the same order.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /**
     * Set by each test; settleDrawer and tap act on it.
     */
    private LoveFrames_Launch home;

    @Before
    public void startFromLauncher() {
        // The activity built here is not kept; only the effects of its setup carry into the test.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private LoveFrames_Launch openHome(boolean granted) {
        if (granted) {
            // Granting before the build means launch finds storage already allowed and does not
            // ask.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        LoveFrames_Launch activity = Robolectric.buildActivity(LoveFrames_Launch.class).setup().get();
        // Drops whatever launch started, so getNextStartedActivity reports only later actions.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Lets the drawer slide: it moves as it is drawn. */
    private void settleDrawer() {
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 steps of 20 ms advance the clock by 1.2 s. Drawing after each step lets the drawer's
        // slide progress.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(new android.graphics.Canvas(bitmap));
        }
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // Clicks that animate first start their activity only after a delay, so the clock is
        // advanced before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertStore(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void assertShareText(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Love Photo Frames", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Put your photos into love frames: market://details?id=best.live_wallpapers.love_photo_frames",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchAsksForStorageAtOnceOrThroughItsDialog() {
        home = openHome(false);
        // With no rationale due, launch asks for both permissions at once.
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        home = openHome(false);
        // With a rationale due for read, launch shows the explanation dialog and asks nothing yet.
        assertNull("the dialog comes first", shadowOf(home).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().startsWith("To Save images"));
        dialog.findViewById(R.id.continue1).performClick();
        // Continue makes the request and closes the dialog.
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertFalse(dialog.isShowing());

        home = openHome(false);
        // The rationale flag is still set, so this launch shows the dialog again. Toasts are reset
        // so that "not now" can be shown to close it without any toast.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void drawerHasTintedIconsAndItsLinks() {
        home = openHome(true);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View drawerPanel = home.findViewById(R.id.drawerll);
        home.findViewById(R.id.navigationnn).performClick();
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(drawerPanel));

        // Icons are sized to a thirteenth of the screen width.
        int size = home.getResources().getDisplayMetrics().widthPixels / 13;
        int[] icons = {R.id.home_l, R.id.rate_l, R.id.share_l, R.id.more_l};
        int[] labels = {R.id.homet, R.id.ratet, R.id.sharet, R.id.moret};
        int[] colors = {R.color.scolor1, R.color.scolor2, R.color.scolor3, R.color.scolor4};
        for (int i = 0; i < icons.length; i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(icons[i])).getDrawable()).getBitmap();
            int color = home.getResources().getColor(colors[i]);
            assertEquals(size, icon.getWidth());
            // Each icon is tinted with its matching scolor, checked at the centre pixel, and the
            // label text uses the same colour.
            assertEquals(color, icon.getPixel(size / 2, size / 2));
            assertEquals(color, ((TextView) home.findViewById(labels[i])).getCurrentTextColor());
        }

        // The home item closes the drawer.
        home.findViewById(R.id.homel).performClick();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(drawerPanel));

        // Rate opens the app's own store page, share sends the promo text, more opens the
        // publisher search, and app1 to app4 open other store pages.
        assertStore("market://details?id=best.live_wallpapers.love_photo_frames", tap(R.id.ratel));
        assertShareText(tap(R.id.sharel));
        assertStore("market://search?q=pub:Example%20Apps&hl=en", tap(R.id.morel));
        assertStore("market://details?id=best.live_wallpapers.face_projector_photo_frames", tap(R.id.app1));
        assertStore("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro", tap(R.id.app2));
        assertStore("market://details?id=best.live_wallpapers.name_on_birthday_cake", tap(R.id.app3));
        assertStore("market://details?id=best.live_wallpapers.name_on_birthday_greetings", tap(R.id.app4));
    }

    @Test
    public void cardsOpenTheirScreensWhenTheBounceEnds() {
        home = openHome(true);
        home.findViewById(R.id.photocake).performClick();
        // Tapping a card starts its bounce animation, and the card's screen opens only after the
        // animation ends.
        assertTrue(home.findViewById(R.id.photocake).getAnimation() != null);
        assertNull("nothing opens before the bounce ends", shadowOf(home).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GreetingSelectionWithAds.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals(LoveFramesSelectionWithAds.class.getName(), tap(R.id.greetings_love).getComponent().getClassName());
        assertEquals(DualFrameSelectionWithAds.class.getName(), tap(R.id.greetings).getComponent().getClassName());
        assertEquals(Creation_Main.class.getName(), tap(R.id.under_water).getComponent().getClassName());
        assertShareText(tap(R.id.share));
        assertStore("market://search?q=pub:Example%20Apps&hl=en", tap(R.id.more));

        // With no interstitial and the ad counter at 0, the love card must still open its picker.
        MainActivity.interstitialAd = null;
        MainActivity.adShownCount = 0;
        assertEquals(LoveFramesSelectionWithAds.class.getName(), tap(R.id.greetings_love).getComponent().getClassName());
    }

    @Test
    public void galleryCardAsksForStorageThenOpensOnlyWhenBothAreGranted() {
        home = openHome(false);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The rationale is set only for write, yet tapping the gallery card shows the dialog and
        // starts nothing.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNull(tap(R.id.under_water));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().startsWith("To Get Photos"));
        dialog.findViewById(R.id.continue1).performClick();
        // Drops anything started by continue, so only the result handling below is checked.
        shadowOf(home).clearNextStartedActivities();

        // A partial grant (read yes, write no) opens nothing and toasts instead.
        home.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved"));

        // Only when both are granted does the gallery (Creation_Main) open.
        home.onRequestPermissionsResult(0, STORAGE, GRANTED);
        assertEquals(Creation_Main.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the grid item at position i of a picker. */
    private static Intent pick(Class<? extends Activity> picker, int i) {
        Activity activity = Robolectric.buildActivity(picker).setup().get();
        RecyclerView grid = activity.findViewById(R.id.frames);
        // Scrolling and then idling lays out the item, so findViewByPosition does not return null.
        grid.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        View item = grid.getLayoutManager().findViewByPosition(i);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the item's centre, 50 ms apart, act as a tap on the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickersOpenTheirEditorOnTheTappedFrame() {
        Intent love = pick(LoveFramesSelectionWithAds.class, 5);
        // The love picker stores the tapped position statically. Its editor, built from the
        // returned intent, shows the matching frame: position 5 gives add6.
        assertEquals(5, LoveFramesSelectionWithAds.selectedIndex);
        AddGrettings addEditor = Robolectric.buildActivity(AddGrettings.class, love).setup().get();
        assertEquals(R.drawable.add6, shadowOf(((ImageView) addEditor.findViewById(R.id.frame)).getDrawable()).getCreatedFromResId());

        Intent single = pick(GreetingSelectionWithAds.class, 2);
        // The single picker opens WaterGrettings and records the position the same way.
        assertEquals(WaterGrettings.class.getName(), single.getComponent().getClassName());
        assertEquals(2, GreetingSelectionWithAds.selectedIndex);

        Intent dual = pick(DualFrameSelectionWithAds.class, 3);
        // The dual picker passes the position as the "imagepos" extra instead, and its editor
        // looks up frameDrawables at that index.
        assertEquals(3, dual.getIntExtra("imagepos", -1));
        Dual_WaterGrettings dualEditor = Robolectric.buildActivity(Dual_WaterGrettings.class, dual).setup().get();
        assertEquals(Dual_WaterGrettings.frameDrawables[3], shadowOf(((ImageView) dualEditor.findViewById(R.id.frame)).getDrawable()).getCreatedFromResId());
    }
}
