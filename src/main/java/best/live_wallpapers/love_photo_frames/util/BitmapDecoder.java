/*
 * Decodes a raw resource's stream into a Bitmap with BitmapFactory, which returns null when the
 * data cannot be decoded.
 */
package best.live_wallpapers.love_photo_frames.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images kept as raw resources.
 */
public class BitmapDecoder {

    public static Bitmap decode(Resources resources, int rawId) {
        return BitmapFactory.decodeStream(resources.openRawResource(rawId));
    }
}
