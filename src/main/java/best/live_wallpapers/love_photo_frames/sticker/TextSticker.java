package best.live_wallpapers.love_photo_frames.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;

/**
 * SKELETON: to be written (issue 5).
 */
public class TextSticker extends Sticker {

    public TextSticker(Context context) {
    }

    public void setText(String text) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTextColor(int color) {
    }

    public void setTextAlign(Layout.Alignment alignment) {
    }

    public void resizeText() {
    }

    public void setLayerIndex(int index) {
    }
}
