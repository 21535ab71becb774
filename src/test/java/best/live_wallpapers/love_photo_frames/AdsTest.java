/*
 * Robolectric checks of the app's ads: the interstitial gate behind the home screen's love card,
 * the banner in its half-screen area, and the banner each screen preloads for the next one. Every
 * test first launches MainActivity and then opens LoveFrames_Launch. The static counters, flags
 * and preloaded banner on MainActivity and AdManager are the state the assertions read and reset.
 */
package best.live_wallpapers.love_photo_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;


import best.live_wallpapers.love_photo_frames.ads.AdManager;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private LoveFrames_Launch home;

    @Before
    public void startFromLauncher() {
        // Cleared so screensPreloadABannerForTheNextOne can see it start out null.
        AdManager.preloadedAd = null;
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private LoveFrames_Launch openHome() {
        return Robolectric.buildActivity(LoveFrames_Launch.class).setup().get();
    }

    /** Taps the love card and lets its bounce run out; returns the screen it opened, or null. */
    private String tapLoveCard() {
        home.findViewById(R.id.greetings_love).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Null when the tap started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gateShowsAdFirstThenWaitsForTimerThenShowsAgain() {
        home = openHome();
        String picker = LoveFramesSelectionWithAds.class.getName();

        assertEquals(picker, tapLoveCard());
        // The first tap shows an ad and the ad timer then runs, so adTimerDone is false.
        assertEquals(1, MainActivity.adShownCount);
        assertFalse(MainActivity.adTimerDone);
        assertTrue("a new ad was requested", MainActivity.interstitialAd.isLoaded());

        assertEquals(picker, tapLoveCard());
        assertEquals("no ad while the timer runs", 1, MainActivity.adShownCount);

        // Advancing the looper 31 seconds lets the ad timer finish, so the next tap is gated by an
        // ad again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(MainActivity.adTimerDone);
        assertEquals(picker, tapLoveCard());
        assertEquals(2, MainActivity.adShownCount);
        assertFalse(MainActivity.adTimerDone);
    }

    @Test
    public void gateGoesStraightOnWhenNoAdIsReady() {
        // Showing the interstitial here leaves none ready for the tap. Resetting the count
        // afterwards makes any show by the gate visible as a non-zero count.
        MainActivity.interstitialAd.show();
        MainActivity.adShownCount = 0;
        home = openHome();
        assertEquals(LoveFramesSelectionWithAds.class.getName(), tapLoveCard());
        assertEquals(0, MainActivity.adShownCount);
    }

    @Test
    public void halfScreenAreaShowsBannerOnlineAndHidesOffline() {
        home = openHome();
        FrameLayout frame = home.findViewById(R.id.frameLayout);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, home.findViewById(R.id.adload).getVisibility());

        // The banner left loaded by the first home screen must be the very view the second home
        // screen places in its frame.
        AdView preloaded = AdManager.preloadedAd.getAd();
        assertTrue(AdManager.preloadedAd.isLoaded());
        home = openHome();
        assertSame("the preloaded banner is shown", preloaded,
                ((FrameLayout) home.findViewById(R.id.frameLayout)).getChildAt(0));

        Context context = RuntimeEnvironment.getApplication();
        // With no active network the app is offline, and the whole half-screen area is hidden.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.half_ad).getVisibility());
    }

    @Test
    public void screensPreloadABannerForTheNextOne() {
        assertNull(AdManager.preloadedAd);
        openHome();
        AdManager.PreloadedAd fromHome = AdManager.preloadedAd;
        assertTrue(fromHome.isLoaded());

        // AddGrettings is given a selected frame index and an 8 × 8 bitmap through these statics
        // before it is built.
        LoveFramesSelectionWithAds.selectedIndex = 0;
        LoveFramesSelectionWithAds.selectedBitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        Robolectric.buildActivity(AddGrettings.class).setup();
        // A fresh, loaded banner has replaced the one the home screen preloaded.
        assertTrue(AdManager.preloadedAd != fromHome && AdManager.preloadedAd.isLoaded());
        assertTrue(AdManager.defaultAds.isReady());
    }
}
