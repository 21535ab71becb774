/*
 * Shows the images saved in one of three external-storage folders, picked by the "gallerytype"
 * intent extra, as a two-column grid, and opens a share screen for a tapped image. onCreate starts
 * LoadImagesTask, whose onPostExecute rebuilds imagePaths. When a network is up and ads are
 * available, it interleaves ad cells through buildItems and shows the sectioned grid; otherwise it
 * shows a plain grid of images. Taps are mapped back to an index in imagePaths and go through
 * showAdAndShare, which may show the interstitial held in MainActivity before shareImage launches
 * GalleryShare2. When that screen reports a deletion, onActivityResult runs the task again to
 * reload the grid.
 */
package best.live_wallpapers.love_photo_frames.appgallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.MainActivity;
import best.live_wallpapers.love_photo_frames.R;
import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.util.GalleryAdapter;
import best.live_wallpapers.love_photo_frames.util.RecyclerClickListener;
import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppGallery extends AppCompatActivity {
   RecyclerView recyclerView;
    GalleryAdapter adapter;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ProgressBar progressBar;
    private TextView loadingText,toolbarTitle;
    private ImageView emptyImage;
    /**
     * True while the grid with ad cells is on screen; the click listener uses it to decide whether
     * tap positions must be shifted past ad cells.
     */
    private boolean sectioned;

    /**
     * Grid contents in display order, holding image indices and inserted ad objects, kept in step
     * with itemTypes, which holds 0 at each ad position.
     */
    private List<Object> items = new ArrayList<>();
    private List<Object> itemTypes = new ArrayList<>();

    /**
     * Number of remote ads, read in onPostExecute; buildItems uses it as the bound for picking a
     * random remote ad, so it must be above zero whenever remote ads are inserted.
     */
    int remoteCount=0;
    /**
     * Stride between ad cells: the first ad sits at position 6 and each next one 7 positions
     * later.
     */
    int adInterval = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");

        progressBar=(ProgressBar)findViewById(R.id.progress);
        loadingText=(TextView)findViewById(R.id.loading_text);
        toolbarTitle=(TextView)findViewById(R.id.toolbarText1);
        toolbarTitle.setTypeface(tf);
        emptyImage=(ImageView)findViewById(R.id.no_images);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);



        // Loading starts here; the grid and its adapter are set up only later, in the task's
        // onPostExecute.
        new LoadImagesTask().execute();

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (sectioned){
                    // Ad cells sit at positions 6, 13, 20 and so on, matching where buildItems
                    // inserts them.
                    if (position==6 || (position+1)%7==0) {
                        // ad cells open nothing
                    } else {
                        // Each full block of 7 positions holds one ad, so subtracting position / 7
                        // gives the image index: position 8 gives 8 - 1 = 7, the second image
                        // after the first ad.
                        int remAd = (position) / 7;
                        int adjustedPosition=position-remAd;
                        showAdAndShare(adjustedPosition);
                    }
                } else{
                    showAdAndShare(position);

                }
            }
        }));

        AdManager.adLoader=AdManager.getInstance().buildLoader(getApplicationContext());




    }

    public void loadImagePaths(){

        imagePaths.clear();
        File imgFile;
       // A missing extra counts as 1, and any value other than 1 or 2 selects the Dual folder.
       if(getIntent().getIntExtra("gallerytype",1)==1){
            toolbarTitle.setText("Love Frames");
            imgFile = new  File(Environment.getExternalStorageDirectory(), "/LovePhotoFrames/Love/");
        }
        else if(getIntent().getIntExtra("gallerytype",1)==2){
           toolbarTitle.setText("Single Frames");
           imgFile = new  File(Environment.getExternalStorageDirectory(), "/LovePhotoFrames/Single/");
       }else{
           toolbarTitle.setText("Dual Frames");
           imgFile = new  File(Environment.getExternalStorageDirectory(), "/LovePhotoFrames/Dual/");
       }

        // Creating the folder first lets listFiles return an empty array rather than null when the
        // folder did not exist yet.
        imgFile.mkdirs();
        // Populate the grid
        if(imgFile.listFiles() != null) {
            // An empty folder shows the placeholder image and a toast and leaves imagePaths empty.
            if (imgFile.listFiles().length == 0) {
                emptyImage.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "No Saved Images", Toast.LENGTH_SHORT).show();
            } else {
                if (imgFile.isDirectory()) {
                    File[] listFile = imgFile.listFiles();
                    for (File file : listFile) {
                        imagePaths.add(file.getAbsolutePath());
                    }
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the fade animation to the transition back.
        overridePendingTransition(R.anim.fadein,  R.anim.fadeout);
    }


    private void showSectionedGrid() {
        sectioned=true;
        // The adapter receives the lists that buildItems filled, so those lists must be built
        // before this call.
        adapter = new GalleryAdapter(getApplicationContext(), items, itemTypes,imagePaths);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills one of the two columns and type 1 spans both.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);


    }

    private void buildItems(boolean isDefaultAd) {
        // Each image first gets its own index as item and type, so before any ad is inserted,
        // items and imagePaths line up one to one.
        for(int x=0;x<imagePaths.size();x++){
            items.add(x);
            itemTypes.add(x,x);
        }

        // With 20 images, normalisedCount is 20/6 - 2 = 1, ads go in at 6, 13 and 20 while items
        // grows to 23, and i = 27 ends the loop. Exactly 6 images get no ad, and fewer than 6
        // never enter the loop. With 7 images, normalisedCount is -1 and one ad lands at 6, before
        // the seventh image.
        int normalisedCount = (imagePaths.size() /6) - 2;
        Random random = new Random();
        // The bound uses items.size(), which grows by one with each inserted ad.
        for (int i = 6 ; i <= items.size(); i += adInterval) {
            if (i > imagePaths.size() + normalisedCount ||imagePaths.size()==6) {
                break;
            } else {
                if (isDefaultAd) {
                    items.add(i, AdManager.defaultAds.next());
                } else {
                    // Only reached when remoteCount is above zero, since nextInt needs a positive
                    // bound.
                    items.add(i, AdManager.remoteAds.get(random.nextInt(remoteCount)));
                }
                // Keeps itemTypes in step with items by inserting 0 at the same position as the
                // ad.
                itemTypes.add(i,0);
            }
        }

    }

    private void showPlainGrid() {
        // Clearing the flag makes the click listener pass positions straight through as imagePaths
        // indices.
        sectioned=false;
        // Set up the grid View
        ThemeAdapter adapter = new ThemeAdapter(AppGallery.this,imagePaths, true);
        // Set 2 poster columns in portrait mode
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Does no loading work; the folder scan runs in onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            System.out.println("aaaa Background");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clearing all three lists first stops a reload after a deletion from appending to the
            // previous contents.
            items.clear();
            itemTypes.clear();
            imagePaths.clear();
            loadImagePaths();

            progressBar.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Ads are interleaved only when an active network is connected or connecting.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if(isConnected)
            {

                 remoteCount = AdManager.remoteAds.size();
                // Remote ads are preferred. Default ads are used only when there are no remote ads
                // and defaultAds reports ready; otherwise the plain grid is shown.
                if(remoteCount>0){
                    buildItems(false);
                    showSectionedGrid();

                }else{

                    if(AdManager.defaultAds.isReady()){
                        buildItems(true);
                        showSectionedGrid();
                    }
                    else {
                        showPlainGrid();
                    }
                }


            }
            else {
                showPlainGrid();
            }


        }
    }



    private void showAdAndShare(final int position) {


        // A new listener is set on every tap, so the image shared after the ad closes is the one
        // from the latest tap.
        if( MainActivity.interstitialAd!=null) {
            // The listener's onAdClosed() callback counts the ad, restarts the timer, requests the
            // next ad, then shares the image.
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.adShownCount++;
                    MainActivity.adTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    shareImage(position);

                }

            });
        }
        // The ad is tried when no ad has been shown and the timer is still running, or when at
        // least one ad has been shown and the timer has finished; any other state shares at once.
        if (!MainActivity.adTimerDone && MainActivity.adShownCount == 0
                || MainActivity.adTimerDone && MainActivity.adShownCount > 0) {

            if(MainActivity.interstitialAd!=null) {
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();


                } else {
                    // When isLoaded() is false the image is shared straight away.
                    shareImage(position);

                }
            } else {
                shareImage(position);
            }
        }
        else {
            shareImage(position);
        }
    }
    private void shareImage(int i) {

            // The intent names GalleryShare2 directly and is started below with request code 101.
            Intent shareIntent = new Intent(getApplicationContext(),GalleryShare2.class);

            // Create a new File object from the stored file path
            File file = new File(imagePaths.get(i));
            // From API 23 on, a FileProvider uri is used
            // to share the file path
            Uri fileUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                fileUri = FileProvider.getUriForFile(
                        getApplicationContext(), "best.live_wallpapers.love_photo_frames.fileprovider",
                        file);
            }
            // Older versions use a plain file uri
            else {
                fileUri = Uri.fromFile(file);
            }


        // Grants read and write access on the uri to each package that resolves the share intent,
        // so the receiving activity can open the file.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY))
            grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // GalleryShare2 gets the uri as a string, the raw path, and a delete flag set to true.
        shareIntent.putExtra("uripath", fileUri.toString());
        shareIntent.putExtra("delete",true);
        shareIntent.putExtra("filepath",imagePaths.get(i));

            startActivityForResult(shareIntent,101);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The check is on resultCode, so the share screen must return 101 as its result code,
        // along with "deleted" true, for the grid to reload.
        if (resultCode == 101) {
            if (data != null) {
                if (data.getBooleanExtra("deleted",false)) {
                    new LoadImagesTask()
                            .execute();
                }
            }
        }
    }
}
