package best.live_wallpapers.love_photo_frames.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the half-screen ad areas, preloads a banner for the next screen and supplies the ads of
 * the gallery's ad cells.
 */
public class AdManager {

    private static AdManager manager;

    /** The banner that the last screen preloaded for the next one. */
    public static PreloadedAd preloadedAd;
    /** The gallery's latest load. */
    public static AdView adLoader;
    /** Ads loaded for the gallery's ad cells. */
    public static List<AdView> remoteAds = new ArrayList<>();
    /** The gallery's fallback supply: the preloaded banners once they have loaded. */
    public static DefaultAds defaultAds = new DefaultAds();

    public static AdManager getInstance() {
        if (manager == null) {
            manager = new AdManager();
        }
        return manager;
    }

    /** Puts a fresh banner into the frame; the loading text hides once it has loaded. */
    public void loadAd(Context context, final FrameLayout frame, final TextView loadingText) {
        final AdView adView = new AdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadingText.setVisibility(View.GONE);
            }
        });
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd(request());
    }

    /** Starts loading a banner for the next screen. */
    public PreloadedAd loadAd(Context context) {
        final PreloadedAd preload = new PreloadedAd(new AdView(context));
        preload.ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                preload.loaded = true;
                defaultAds.ads.add(preload.ad);
            }
        });
        preload.ad.loadAd(request());
        return preload;
    }

    /** Moves a loaded banner into the frame and hides the loading text. */
    public void showAd(Context context, FrameLayout frame, TextView loadingText, AdView ad) {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        frame.removeAllViews();
        frame.addView(ad);
        loadingText.setVisibility(View.GONE);
    }

    /** Starts a load for the gallery; the ad joins remoteAds once it has loaded. */
    public AdView buildLoader(Context context) {
        final AdView adView = new AdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                remoteAds.add(adView);
            }
        });
        adView.loadAd(request());
        return adView;
    }

    private static AdRequest request() {
        return new AdRequest.Builder().build();
    }

    public static class PreloadedAd {
        final AdView ad;
        boolean loaded;

        PreloadedAd(AdView ad) {
            this.ad = ad;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public AdView getAd() {
            return ad;
        }
    }

    public static class DefaultAds {
        final List<AdView> ads = new ArrayList<>();
        private int next;

        public boolean isReady() {
            return !ads.isEmpty();
        }

        /** Hands the ads out in turn. */
        public AdView next() {
            return ads.get(next++ % ads.size());
        }
    }
}
