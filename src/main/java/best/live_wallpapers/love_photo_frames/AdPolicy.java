package best.live_wallpapers.love_photo_frames;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * When the ad areas are filled, and which photo pick the editors asked for last.
 */
public class AdPolicy {

    /** Set by the editors before they start the photo picker: the slot (1 or 2) it is for. */
    public static int pickerRequested = 0;

    /** Ads are shown only while the device has an active network connection. */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
