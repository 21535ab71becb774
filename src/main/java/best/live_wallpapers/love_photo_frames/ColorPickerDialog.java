/*
 * Builds the swatch grid in code each time the dialog is created, one view per entry of COLORS,
 * and wires every swatch to report its own colour and then dismiss the dialog; the only state is
 * the initial colour and listener passed to the constructor.
 */
package best.live_wallpapers.love_photo_frames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches in rows of four. A tap on a swatch hands its colour to the listener
 * and closes the dialog. The swatch of the current colour is outlined; each swatch's tag is its
 * colour.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Sixteen colours fill exactly four rows of four.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            Color.BLUE, Color.CYAN, 0xFF009688, Color.GREEN,
            Color.YELLOW, 0xFFFF9800, 0xFF795548, Color.MAGENTA };

    public interface ColorPickedListener {
        void onColorPicked(Integer color);
    }

    private final int initialColor;
    private final ColorPickedListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorPickedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 48 dp to pixels, so at density 2.0 each swatch is a 96-pixel square.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at indices 0, 4, 8 and 12; because index 0 creates the first row,
            // row is never null when a swatch is added.
            if (i % 4 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // Copied into a final local so each click listener captures its own swatch's colour.
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // An exact ARGB match gets the 6-pixel stroke; an initial colour not in COLORS leaves
            // every swatch with the 1-pixel stroke.
            swatch.setStroke(color == initialColor ? 6 : 1, Color.DKGRAY);
            View view = new View(getContext());
            view.setBackground(swatch);
            view.setTag(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            row.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, and a null listener would throw here.
                    listener.onColorPicked(color);
                    dismiss();
                }
            });
        }
        setContentView(grid);
    }
}
