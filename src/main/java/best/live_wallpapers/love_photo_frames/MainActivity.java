package best.live_wallpapers.love_photo_frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher: sets up the interstitial state that every screen's ad gate reads, then opens the home
 * screen.
 */
public class MainActivity extends Activity {

    public static InterstitialAd interstitialAd;
    /** How many interstitials have closed so far. */
    public static int adShownCount = 0;
    /** False while adTimer runs, true once it has ended. */
    public static boolean adTimerDone = false;
    public static CountDownTimer adTimer;

    static final long AD_INTERVAL_MS = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
        adShownCount = 0;
        adTimerDone = false;
        adTimer = new CountDownTimer(AD_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adTimerDone = false;
            }

            @Override
            public void onFinish() {
                adTimerDone = true;
            }
        };

        startActivity(new Intent(this, LoveFrames_Launch.class));
        finish();
    }
}
