package best.live_wallpapers.love_photo_frames;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.appgallery.ThemeAdapter;
import best.live_wallpapers.love_photo_frames.util.RecyclerClickListener;

/**
 * Frame picker: the editor's frames in a two-column grid; a tap opens the editor on that frame.
 */
public abstract class FrameSelection extends Activity {

    /** The editor's own frame drawables. */
    protected abstract int[] frames();

    /** Opens the editor on frame i. */
    protected abstract void openEditor(int i);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_selection);
        RecyclerView grid = (RecyclerView) findViewById(R.id.frames);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(new ThemeAdapter(this, false, frames()));
        grid.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openEditor(position);
            }
        }));
    }
}
