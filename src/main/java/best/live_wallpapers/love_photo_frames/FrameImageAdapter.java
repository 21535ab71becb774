package best.live_wallpapers.love_photo_frames;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * SKELETON: to be written (issue 6).
 */
public class FrameImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FrameImageAdapter(Context context, int[] drawableIds) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
