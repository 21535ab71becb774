/*
 * Feeds a RecyclerView with square thumbnails that Glide loads either from a list of image paths
 * or from an array of resource ids. The usePaths flag chosen at construction picks the source for
 * both the item count and binding. Each constructor sets only one of the two sources. Each bound
 * cell is sized to half the screen width.
 */
package best.live_wallpapers.love_photo_frames.appgallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter
{
    private ArrayList<String> imagePaths;
    DisplayMetrics displayMetrics;
    private Context context;
    private int[] resourceIds;
    private boolean usePaths;

    @Override
    public int getItemCount() {
        // Reads only the source chosen by usePaths; the other field is null because that
        // constructor never set it.
        return usePaths ? imagePaths.size() : resourceIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createThemeViewHolder(viewGroup, i);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ThemeViewHolder) viewHolder, i);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;

        public ThemeViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.theme_img);
        }
    }

    public ThemeAdapter(Context context, ArrayList<String> imagePaths, boolean usePaths)
    {
        this.imagePaths = imagePaths;
        this.context = context;
        this.usePaths = usePaths;
    }

    public ThemeAdapter(Context context, boolean usePaths, int[] resourceIds)
    {
        this.context = context;
        this.usePaths = usePaths;
        this.resourceIds = resourceIds;
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_frame_item, viewGroup, false);
        return new ThemeViewHolder(view);
    }

    public void bindImage(ThemeViewHolder themeViewHolder, int i)
    {
        displayMetrics = context.getResources().getDisplayMetrics();
        // Half the screen width, e.g. 540 px on a 1080 px screen, recomputed on every bind and
        // applied to both sides.
        int imageSpace = displayMetrics.widthPixels / 2;
        themeViewHolder.thumbnail.getLayoutParams().width = imageSpace;
        themeViewHolder.thumbnail.getLayoutParams().height = imageSpace;
        if (usePaths)
        {
            // thumbnail(0.5f) shows a half-resolution version first while the full image loads.
            Glide.with(context).load(imagePaths.get(i)).thumbnail(0.5f).into(themeViewHolder.thumbnail);
        } else
        {
            Glide.with(context).load(resourceIds[i]).thumbnail(0.5f).into(themeViewHolder.thumbnail);
        }

    }

}
