package best.live_wallpapers.love_photo_frames;

import android.app.Dialog;
import android.content.Context;

/**
 * SKELETON: to be written (issue 5).
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickedListener {
        void onColorPicked(Integer color);
    }

    public ColorPickerDialog(Context context, int initialColor, ColorPickedListener listener) {
        super(context);
    }
}
