/*
 * Feeds a RecyclerView one mixed list. Each Integer item is an index into imagePaths; Glide loads
 * that path into a square thumbnail. Every other item is cast to a View and placed inside a
 * full-width FrameLayout cell. getItemViewType picks the cell kind from the item's class,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. The stored context
 * supplies both the screen width and the Glide scope.
 */
package best.live_wallpapers.love_photo_frames.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery grid with ad cells: an Integer item is the index of an image path, shown as a square
 * half the screen wide (view type 0); any other item is an ad view, shown across the whole row
 * (view type 1).
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Object> items;
    private final ArrayList<String> imagePaths;

    public GalleryAdapter(Context context, List<Object> items, List<Object> itemTypes, ArrayList<String> imagePaths) {
        this.context = context;
        this.items = items;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class alone decides the view type. Bind casts every non-Integer item to View,
        // so any other kind of item fails there with a ClassCastException.
        return items.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_frame_item, parent, false));
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        // MATCH_PARENT gives the ad cell the parent's full width, and WRAP_CONTENT lets its height
        // follow the ad it holds.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof ImageHolder) {
            ImageView thumbnail = ((ImageHolder) holder).thumbnail;
            // Half the screen width in pixels: a 1080 px wide screen gives 540 × 540 squares, two
            // to a screen width.
            int imageSpace = context.getResources().getDisplayMetrics().widthPixels / 2;
            thumbnail.getLayoutParams().width = imageSpace;
            thumbnail.getLayoutParams().height = imageSpace;
            // The Integer is a position in imagePaths, not in items.
            Glide.with(context).load(imagePaths.get((Integer) item)).into(thumbnail);
        } else {
            View ad = (View) item;
            // One ad view may be handed to several cells; it can only sit in one.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A recycled ad cell may still hold an earlier ad, so it is emptied before the new one
            // is added.
            frame.removeAllViews();
            frame.addView(ad);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ImageHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.theme_img);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
        }
    }
}
