package best.live_wallpapers.love_photo_frames.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * An image button whose size is set in pixels.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the button a square of the given size. */
    public void setButtonSize(int px) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = px;
        params.height = px;
        setLayoutParams(params);
    }
}
