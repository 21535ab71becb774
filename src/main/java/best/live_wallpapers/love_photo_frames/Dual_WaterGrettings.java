/*
 * Builds a two-photo collage: a frame picture with two slot shapes cut out as holes, a photo
 * fitted and masked into each slot, an optional border overlay, and bitmap or text stickers on
 * top, then saves the square capture as a PNG and opens a share screen. onCreate wires the buttons
 * and starts LoadImagesTask, which renders both slot masks from SVG, composes the holed frame and
 * loads the photos. A gallery pick returns through onActivityResult, which decodes, downsamples
 * and EXIF-rotates the photo before loadFirstPhoto or loadSecondPhoto masks it. selectedIndex
 * indexes three parallel per-frame arrays, and pendingAction records which action waits on the
 * storage permission.
 */
package best.live_wallpapers.love_photo_frames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;
import best.live_wallpapers.love_photo_frames.sticker.BitmapSticker;
import best.live_wallpapers.love_photo_frames.sticker.StickerView;
import best.live_wallpapers.love_photo_frames.sticker.TextSticker;
import best.live_wallpapers.love_photo_frames.svg.Svg;
import best.live_wallpapers.love_photo_frames.svg.SvgParser;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Activity for the dual-slot editor; it answers storage permission results for request code 0
 * itself, and its gesture callbacks all return false or do nothing, so none consumes an event.
 */
public class Dual_WaterGrettings extends Activity implements GestureDetector.OnGestureListener,ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static, so the one sticker canvas is reachable without an instance; clearStickerSelection
     * checks it for null before use.
     */
    public static StickerView stickerView;
    public static ImageView frameImage;
    /**
     * Border overlay drawn above the frame; it is hidden when border position 0 is chosen and
     * shown with the chosen drawable otherwise.
     */
    public static ImageView frameOverlayImage;
    /**
     * Static, so the last picked text color carries over to later text dialogs and later instances
     * of this screen; it starts as red.
     */
    static int textColor = Color.RED;
    /**
     * frameWidth and frameHeight are written by computeDimensions from the first frame drawable's
     * size.
     */
    int frameWidth;
    int frameHeight;
    int animDelay;
    RelativeLayout saveLayout;
    /**
     * Full decoded gallery picks, rotated by EXIF; null until a pick succeeds, and null makes the
     * loaders fall back to the swpana placeholder.
     */
    Bitmap photo1Bitmap;
    Bitmap photo2Bitmap;
    /**
     * savedFile is set by saveBitmapToFile and read by shareImage, so a save must succeed before
     * sharing runs.
     */
    File savedFile;
    File saveDir;
    private Animation slideDownAnim;
    private String savedPath;
    /**
     * Screen-sized copies produced by fitToScreen from the full picks; the plain image views and
     * the masked dummy views both show these.
     */
    private Bitmap scaledPhoto1;
    private Bitmap scaledPhoto2;
    private ImageView image2View;
    private ImageView image1View;
    /**
     * Dummy views show each photo cut to its slot mask; the touch listeners attached to them are
     * built with the slot number 1 or 2.
     */
    private ImageView dummy1View;
    private ImageView dummy2View;
    /**
     * Slot masks rendered from SVG as screenWidth-square bitmaps; they are rebuilt whenever a
     * frame is chosen and must be non-null before maskBitmap runs.
     */
    private Bitmap frame1Mask;
    private Bitmap frame2Mask;
    /**
     * Frame picture for selectedIndex; composeFrame cuts both slot holes out of it for
     * backImageView.
     */
    private Bitmap frameBackground;
    private ImageView backImageView;
    private RelativeLayout imageLayout1;
    private RelativeLayout imageLayout2;
    /**
     * Listener fields are filled by LoadImagesTask; choosing a frame attaches new local listeners
     * instead and leaves these holding the old masks.
     */
    private PhotoTouchListener2 touchListener1;
    private PhotoTouchListener2 touchListener2;
    private SlotTouchListener slotTouchListener1;
    private SlotTouchListener slotTouchListener2;


    private Paint paint;

    private RecyclerView frameRecycler;
    private RecyclerView borderRecycler;
    private RecyclerView stickerRecycler;
    /**
     * Shared by all three panels and replaced each time a panel opens, so it always belongs to the
     * panel opened last.
     */
    private FrameImageAdapter optionAdapter;
    /**
     * Index into frameDrawables, frameMaskRes1 and frameMaskRes2 at once; valid values are 0 to
     * 14, the length of those arrays.
     */
    private int selectedIndex;

    private LinearLayout loadingLayout;
    /**
     * Path of the last picked image; set to null when the media lookup gives no row or no path
     * column.
     */
    String selectedPath = "";
    /**
     * Sixteen font assets; the font list rows preview them by index, and the tap handler in
     * showTextDialog loads the same file for the same position 0 to 15.
     */
    String[] fontPaths = {"fonts/font3.ttf",
            "fonts/font4.ttf",
            "fonts/font6.ttf",
            "fonts/arabella.ttf",
            "fonts/font8.ttf",
            "fonts/font9.ttf",
            "fonts/font11.ttf",
            "fonts/font12.ttf",
            "fonts/font14.ttf",
            "fonts/font15.ttf",
            "fonts/font16.ttf",
            "fonts/font17.ttf",
            "fonts/font18.ttf",
            "fonts/font19.ttf",
            "fonts/font20.ttf",
            "fonts/font21.ttf",};


    RelativeLayout captureLayout;
    LinearLayout toolbarLayout1;
    LinearLayout toolbarLayout2;
    LinearLayout photoLayout;
    LinearLayout toolbarLayout3;
    int greetingsPos;
    EditText textInput;
    Typeface fontTypeface;
    Animation zoomEnterAnim;
    TextView textPreview;
    public int screenHeight;
    public int screenWidth;
    /**
     * Twenty-five sticker resources, filled in onCreate, that back the sticker panel by position.
     */
    int[] stickerIds;
    Context context = this;
    /**
     * 0 means first photo pick, 2 means second photo pick, and any other value, set to 1 by the
     * save button, means save; the permission result and the rationale dialog both branch on it.
     */
    int pendingAction=0;
    ImageView textButton;
    ImageView stickerButton;
    ImageView saveButton;
    ImageView changeBgButton;
    ImageView changePhotoButton;
    ImageView secondPhotoButton;
    ImageView changeBgOverlayButton;
    /**
     * Entry i here, in frameMaskRes1 and in frameMaskRes2 describe one frame, so a new frame needs
     * an entry at the same position in all three; each holds 15.
     */
    static int[] frameDrawables = {R.drawable.d1, R.drawable.d2, R.drawable.d6, R.drawable.d14, R.drawable.d11, R.drawable.d13, R.drawable.d7, R.drawable.d10, R.drawable.d9, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d8, R.drawable.d12, R.drawable.d15};

    /**
     * Position 0 is the no-border choice, which hides the overlay instead of drawing this
     * drawable.
     */
    int[] borderDrawables = {R.drawable.noborder, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b10, R.drawable.b11, R.drawable.b12};

    /**
     * SVG shapes for the first slot of each frame, in frameDrawables order.
     */
    int[] frameMaskRes1 = {R.raw.svg0, R.raw.svg2, R.raw.svg6, R.raw.svg14, R.raw.svg11, R.raw.svg13, R.raw.svg7, R.raw.svg10, R.raw.svg9, R.raw.svg3, R.raw.svg4, R.raw.svg5, R.raw.svg8, R.raw.svg12, R.raw.svg15};

    /**
     * SVG shapes for the second slot of each frame, in frameDrawables order.
     */
    int[] frameMaskRes2 = {R.raw.svg01, R.raw.svg21, R.raw.svg62, R.raw.svg141, R.raw.svg111, R.raw.svg131, R.raw.svg72, R.raw.svg101, R.raw.svg91, R.raw.svg31, R.raw.svg41, R.raw.svg51, R.raw.svg81, R.raw.svg121, R.raw.svg151};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dualundergreeting);
        saveLayout = (RelativeLayout) findViewById(R.id.relative_save);
        zoomEnterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animDelay = 1000;
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        // Screen size in pixels feeds computeDimensions, the square capture layout,
        // toPictureDrawable and fitToScreen, so it has to be read before any of them.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
        TextView name = (TextView) findViewById(R.id.textname);

        name.setText("Dual Frames");
        name.setTypeface(font);


        stickerIds = new int[25];
        stickerIds[0] = R.mipmap.sticker1;
        stickerIds[1] = R.mipmap.sticker2;
        stickerIds[2] = R.mipmap.sticker3;
        stickerIds[3] = R.mipmap.sticker4;
        stickerIds[4] = R.mipmap.sticker5;
        stickerIds[5] = R.mipmap.sticker6;
        stickerIds[6] = R.mipmap.sticker7;
        stickerIds[7] = R.mipmap.sticker8;
        stickerIds[8] = R.mipmap.sticker9;
        stickerIds[9] = R.mipmap.sticker10;
        stickerIds[10] = R.mipmap.sticker11;
        stickerIds[11] = R.mipmap.sticker12;
        stickerIds[12] = R.mipmap.sticker13;
        stickerIds[13] = R.mipmap.sticker14;
        stickerIds[14] = R.mipmap.sticker15;
        stickerIds[15] = R.mipmap.sticker16;
        stickerIds[16] = R.mipmap.sticker17;
        stickerIds[17] = R.mipmap.sticker18;
        stickerIds[18] = R.mipmap.sticker19;
        stickerIds[19] = R.mipmap.sticker20;
        stickerIds[20] = R.mipmap.sticker21;
        stickerIds[21] = R.mipmap.sticker22;
        stickerIds[22] = R.mipmap.sticker23;
        stickerIds[23] = R.mipmap.sticker24;
        stickerIds[24] = R.mipmap.sticker25;

        // The first frame drawable is decoded only to measure it; computeDimensions needs
        // screenWidth and screenHeight from above.
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
        computeDimensions(frameBitmap);

        greetingsPos = getIntent().getIntExtra("greetingspos", R.drawable.o1);
        frameImage = (ImageView) findViewById(R.id.frame);
        frameOverlayImage = (ImageView) findViewById(R.id.frame_overley);

        changePhotoButton=(ImageView)findViewById(R.id.changphoto);
        textButton = (ImageView) findViewById(R.id.text);
        stickerButton=(ImageView)findViewById(R.id.sticker);
        saveButton=(ImageView)findViewById(R.id.save);
        changeBgButton = (ImageView) findViewById(R.id.chanebg);
        changeBgOverlayButton = (ImageView) findViewById(R.id.chanebg_overley);
        secondPhotoButton = (ImageView) findViewById(R.id.saturation_btn);
        captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
        toolbarLayout1 = (LinearLayout) findViewById(R.id.linear1);
        toolbarLayout2 = (LinearLayout) findViewById(R.id.linear2);
        toolbarLayout3 = (LinearLayout) findViewById(R.id.linear3);
        backImageView=(ImageView)findViewById(R.id.backimage);

        image1View = (ImageView) findViewById(R.id.image1);
        image2View = (ImageView) findViewById(R.id.image2);
        dummy1View = (ImageView) findViewById(R.id.dummy1);
        dummy2View = (ImageView) findViewById(R.id.dummy2);
        imageLayout1 = (RelativeLayout) findViewById(R.id.imagelayout1);
        imageLayout2 = (RelativeLayout) findViewById(R.id.imagelayout2);


        photoLayout=(LinearLayout)findViewById(R.id.photolayout);
        saveLayout = (RelativeLayout) findViewById(R.id.relative_save);
        loadingLayout = (LinearLayout) findViewById(R.id.loadinggg);

        frameRecycler = (RecyclerView) findViewById(R.id.recycle);
        borderRecycler = (RecyclerView) findViewById(R.id.recycle2);
        stickerRecycler = (RecyclerView) findViewById(R.id.recycle3);
        // The frame list starts visible and the others INVISIBLE, which is the state the panel
        // switches test to decide what to slide away.
        frameRecycler.setVisibility(View.VISIBLE);
        borderRecycler.setVisibility(View.INVISIBLE);
        stickerRecycler.setVisibility(View.INVISIBLE);
        // A screenWidth square matches the size the SVG masks are rendered at, and this layout is
        // what saveCollage captures, so the PNG is that square; on a 1080-pixel-wide screen it is
        // 1080 by 1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        captureLayout.setLayoutParams(params);


        // Returning false leaves the touch unconsumed, so the only effect is dropping the sticker
        // selection.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearStickerSelection();
                return false;
            }
        });
        // Sets pendingAction to 0 before the check so that, if permission must be asked first,
        // onRequestPermissionsResult reopens the picker for the first slot; request code 1 sends
        // the result to case 1 of onActivityResult.
        changePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                clearStickerSelection();

                pendingAction = 0;

                if (ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    AdPolicy.pickerRequested = 1;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }

                else  {
                    requestStoragePermission();
                }
            }
        });

        // Same flow as the first photo with pendingAction 2 and request code 2, so the pick lands
        // in photo2Bitmap.
        secondPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearStickerSelection();

                pendingAction = 2;

                if (ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    AdPolicy.pickerRequested = 2;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 2);
                }

                else {
                    requestStoragePermission();
                }

            }
        });

        changeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearStickerSelection();
                showFramesPanel();
            }
        });
        changeBgOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerSelection();
                showBordersPanel();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerSelection();

                showTextDialog();

            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerSelection();
                showStickersPanel();

            }
        });
        // Sets pendingAction to 1 so a granted permission result continues with saveCollage
        // instead of a picker.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerSelection();

                pendingAction = 1;

                if (ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(Dual_WaterGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                    saveCollage();
                }  else {
                    requestStoragePermission();
                }
            }
        });




        // Defaults to 1 when the caller passes no imagepos; a value outside 0 to 14 would throw
        // when indexing frameDrawables.
        selectedIndex = getIntent().getIntExtra("imagepos", 1);
        frameImage.setImageResource(frameDrawables[selectedIndex]);



        // Started last because the task reads selectedIndex and every view found above.
        new LoadImagesTask().execute();
        AdManager.preloadedAd = AdManager.getInstance().loadAd(getApplicationContext());
    }

    /**
     * Slides away whichever other panel is visible, shows the frame list, and rebuilds the whole
     * collage on each choice; the frame button is made unclickable while its own panel is open.
     */
    private void showFramesPanel() {
        photoLayout.setVisibility(View.VISIBLE);
        if (borderRecycler.getVisibility() == View.VISIBLE) {
            borderRecycler.setVisibility(View.INVISIBLE);
            borderRecycler.startAnimation(    slideDownAnim);

        } else if (stickerRecycler.getVisibility() == View.VISIBLE) {
            stickerRecycler.setVisibility(View.INVISIBLE);
            stickerRecycler.startAnimation(slideDownAnim);

        }

        frameRecycler.setVisibility(View.VISIBLE);
        frameRecycler.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter));
        optionAdapter = new FrameImageAdapter(getApplicationContext(), frameDrawables);
        frameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(optionAdapter);
        optionAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {
                clearStickerSelection();
                selectedIndex = position;

                // Both masks are re-rendered for the new index so the holes, the masked photos and
                // the new touch listeners all agree on one frame.
                frame1Mask = toBitmap(toPictureDrawable(SvgParser.fromResource(getResources(), frameMaskRes1[selectedIndex])));
                frame2Mask = toBitmap(toPictureDrawable(SvgParser.fromResource(getResources(), frameMaskRes2[selectedIndex])));

                frameBackground = BitmapFactory.decodeResource(getResources(), frameDrawables[selectedIndex]);
                backImageView.setImageBitmap(composeFrame(frame1Mask, frame2Mask, frameBackground));
                frameImage.setImageResource(frameDrawables[selectedIndex]);
                // Fitting starts from the full pick, not the previous fitted copy, so repeated
                // frame changes do not scale an already scaled bitmap; with no pick the
                // placeholder is used.
                if (photo1Bitmap != null) {
                    scaledPhoto1 = photo1Bitmap;
                } else {

                    scaledPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);

                }
                scaledPhoto1 = fitToScreen(scaledPhoto1);
                image1View.setImageBitmap(scaledPhoto1);
                dummy1View.setImageBitmap(maskBitmap(scaledPhoto1, frame1Mask));
                if (photo2Bitmap != null) {
                    scaledPhoto2 = photo2Bitmap;
                } else {

                    scaledPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);
                }
                scaledPhoto2 = fitToScreen(scaledPhoto2);
                image2View.setImageBitmap(scaledPhoto2);
                dummy2View.setImageBitmap(maskBitmap(scaledPhoto2, frame2Mask));

                // New listeners are needed because each is built with a specific mask and view;
                // the old ones would keep testing against the previous frame's mask.
                PhotoTouchListener2 photoListener1 =  new PhotoTouchListener2(Dual_WaterGrettings.this,image1View,imageLayout1,frame1Mask,dummy1View);
                PhotoTouchListener2 photoListener2 =  new PhotoTouchListener2(Dual_WaterGrettings.this,image2View,imageLayout2,frame2Mask,dummy2View);
                SlotTouchListener slotListener1 = new SlotTouchListener(Dual_WaterGrettings.this,1,dummy1View);
                SlotTouchListener slotListener2 = new SlotTouchListener(Dual_WaterGrettings.this,2,dummy2View);

                dummy2View.setOnTouchListener(slotListener2);
                dummy1View.setOnTouchListener(slotListener1);
                image1View.setOnTouchListener(photoListener1);
                image2View.setOnTouchListener(photoListener2);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);



            }
        });

        stickerButton.setClickable(true);
        changeBgButton.setClickable(false);
        changeBgOverlayButton.setClickable(true);
    }

    /**
     * Slides away the other visible panel and shows the border list; choosing a border only
     * changes the overlay view, leaving masks and photos untouched.
     */
    private void showBordersPanel() {
        photoLayout.setVisibility(View.VISIBLE);

        if (frameRecycler.getVisibility() == View.VISIBLE) {
            frameRecycler.setVisibility(View.INVISIBLE);
            frameRecycler.startAnimation(   slideDownAnim);

        } else if (stickerRecycler.getVisibility() == View.VISIBLE) {
            stickerRecycler.setVisibility(View.INVISIBLE);
            stickerRecycler.startAnimation(   slideDownAnim);

        }
        stickerButton.setClickable(true);
        changeBgButton.setClickable(true);
        borderRecycler.setVisibility(View.VISIBLE);
        borderRecycler.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter));
        optionAdapter = new FrameImageAdapter(getApplicationContext(), borderDrawables);
        borderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        borderRecycler.setItemAnimator(new DefaultItemAnimator());
        borderRecycler.setAdapter(optionAdapter);
        optionAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {


                // Position 0 hides the overlay entirely, so the noborder drawable is never drawn.
                if (position == 0) {
                    clearStickerSelection();
                    frameOverlayImage.setVisibility(View.GONE);
                } else {
                    clearStickerSelection();
                    frameOverlayImage.setVisibility(View.VISIBLE);
                    frameOverlayImage.setImageResource(borderDrawables[position]);
                }

            }
        });


        changeBgOverlayButton.setClickable(false);

    }

    /**
     * Shows the sticker list after sliding away the other panel; each tap decodes the resource
     * again and adds a new sticker, so the same sticker can be added many times.
     */
    private void showStickersPanel() {
        photoLayout.setVisibility(View.VISIBLE);
        changeBgOverlayButton.setClickable(true);
        changeBgButton.setClickable(true);

        if (frameRecycler.getVisibility() == View.VISIBLE) {
            frameRecycler.setVisibility(View.INVISIBLE);
            frameRecycler.startAnimation(   slideDownAnim);
        } else if (borderRecycler.getVisibility() == View.VISIBLE) {
            borderRecycler.setVisibility(View.INVISIBLE);
            borderRecycler.startAnimation(   slideDownAnim);
        }

        stickerRecycler.setVisibility(View.VISIBLE);
        stickerRecycler.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter));
        optionAdapter = new FrameImageAdapter(getApplicationContext(), stickerIds);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerRecycler.setAdapter(optionAdapter);
        optionAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {
                BitmapSticker sticker = new BitmapSticker(BitmapFactory.decodeResource(getResources(),stickerIds[position]));
                stickerView.addSticker(sticker);

            }
        });

        stickerButton.setClickable(false);
    }

    /**
     * Only the given slot's layout is shown and enabled and the other is hidden and disabled;
     * setActiveSlot(2) shows imageLayout2 and hides imageLayout1, and any value other than 1 or 2
     * hides both.
     */
    public void setActiveSlot(int slotIndex) {
        if (slotIndex == 1) {
            imageLayout1.setVisibility(View.VISIBLE);
            imageLayout1.setEnabled(true);
            image1View.setEnabled(true);
        } else {
            imageLayout1.setVisibility(View.INVISIBLE);
            imageLayout1.setEnabled(false);
            image1View.setEnabled(false);
        }

        if (slotIndex == 2) {
            imageLayout2.setVisibility(View.VISIBLE);
            imageLayout2.setEnabled(true);
            image2View.setEnabled(true);
        } else {
            imageLayout2.setVisibility(View.INVISIBLE);
            imageLayout2.setEnabled(false);
            image2View.setEnabled(false);

        }
    }

    /**
     * Turns off both masked slot views together.
     */
    public void disableDummyViews() {
        dummy1View.setEnabled(false);
        dummy2View.setEnabled(false);
    }

    /**
     * Turns both masked slot views back on together.
     */
    public void enableDummyViews() {
        dummy1View.setEnabled(true);
        dummy2View.setEnabled(true);
    }

    /**
     * Re-records the parsed SVG into a screenWidth square, stretching it to fill, so every mask
     * comes out the same size whatever size the SVG declares.
     */
    private PictureDrawable toPictureDrawable(Svg svg) {
        Picture picture = svg.getPicture();
        Picture scaled = new Picture();
        Canvas canvas = scaled.beginRecording(screenWidth, screenWidth);
        canvas.drawPicture(picture, new Rect(0, 0, screenWidth, screenWidth));
        scaled.endRecording();
        return new PictureDrawable(scaled);
    }

    /**
     * The drawable's intrinsic size is the recorded picture's size, the screenWidth square; the
     * second draw with a white SRC_IN filter recolors drawn pixels to white while their alpha is
     * what the masks use.
     */
    private Bitmap toBitmap(PictureDrawable pictureDrawable) {
        Bitmap bitmap= Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        Paint paint=new Paint();
        ColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Captures the collage layout, saves it and continues to sharing.
     */
    public void saveCollage() {
        Bitmap bitmap;
        // The drawing cache is copied with createBitmap before it is disabled, because disabling
        // releases the cached bitmap; the cache background color has alpha 0.
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.setDrawingCacheBackgroundColor(0x00ffffff);
        bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
        captureLayout.setDrawingCacheEnabled(false);
        savedPath = saveBitmapToFile(bitmap);
        if (savedPath != null)
            showAdThenShare();
    }



    // Cuts both mask areas out of the frame image.
    public Bitmap composeFrame(Bitmap mask1, Bitmap mask2, Bitmap frame) {
        // Each slot mask is stretched to the frame's size and drawn with DST_OUT, which removes
        // frame pixels wherever the mask is opaque and keeps them where it is transparent, leaving
        // two transparent holes.
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // Masks are scaled to the frame's own decoded size so the holes land at the same relative
        // positions; a 1080-square mask on an 800-square frame shrinks to 800.
        Bitmap scaledMask1 = Bitmap.createScaledBitmap(mask1, frame.getWidth(), frame.getHeight(), true);
        Bitmap scaledMask2 = Bitmap.createScaledBitmap(mask2, frame.getWidth(), frame.getHeight(), true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The frame must be drawn first with no transfer mode; the DST_OUT draws then erase from
        // it.
        canvas.drawBitmap(frame, 0, 0, null);
        canvas.drawBitmap(scaledMask1, 0, 0, paint);
        canvas.drawBitmap(scaledMask2, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }


    /**
     * Registers the listener first, then decides. With adTimerDone false the ad path is taken only
     * while adShownCount is 0; with adTimerDone true only once adShownCount is above 0; every other case
     * shares at once.
     */
    private void showAdThenShare() {

        if (MainActivity.interstitialAd != null) {
            // The overridden callback increments adShownCount, starts adTimer, hands interstitialAd a
            // new AdRequest built with the device_id string and then shares, so sharing after the
            // ad depends on this listener being set before the check below.
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.adShownCount++;
                    MainActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest
                            .Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    shareImage();
                }
            });
        }

        // Show the interstitial when due and loaded, otherwise go straight to sharing.
        if ((!MainActivity.adTimerDone && MainActivity.adShownCount == 0) || (MainActivity.adTimerDone && MainActivity.adShownCount > 0)) {
            if (MainActivity.interstitialAd != null) {
                // An ad that has not finished loading is skipped and sharing starts now; the
                // listener set above stays on the ad.
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                } else {
                    shareImage();
                }
            } else {
                shareImage();
            }
        } else {
            shareImage();
        }
    }

    /**
     * Opens the share screen for savedFile, so it must follow a successful saveBitmapToFile.
     */
    private void shareImage() {
        Intent intent = new Intent(getApplicationContext(),
                GalleryShare2.class);
        Uri photoUri;
        // Above API 22 a FileProvider content URI is used for the file; older versions pass a
        // plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    "best.live_wallpapers.love_photo_frames.fileprovider", savedFile);

        } else {
            photoUri = Uri.fromFile(savedFile);
        }

        // The intent is explicit, so the query returns the activities that match it and each gets
        // read and write access to the URI.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoUri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        // The receiving screen gets the URI as a string under the key uripath.
        intent.putExtra("uripath", photoUri.toString());

        startActivity(intent);

    }

    /**
     * Writes the PNG and returns its path, or null after telling the user when it can't be
     * written. Uses external storage when mounted, otherwise the app's internal files directory,
     * under LovePhotoFrames/Dual/.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File filepath;

        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            filepath = Environment.getExternalStorageDirectory();
        else
            filepath = getFilesDir();
        saveDir = new File(filepath.getAbsolutePath()
                + "/LovePhotoFrames/Dual/");
        // The mkdirs result is not checked; a missing directory shows up as a write failure in the
        // catch below.
        saveDir.mkdirs();
        // Names are LovePhotoFrames-N.png with N from 0 to 9999, for example
        // LovePhotoFrames-4821.png; N is drawn again while an existing file has it.
        Random generator = new Random();
        String fname = "LovePhotoFrames-" + generator.nextInt(10000) + ".png";
        savedFile = new File(saveDir, fname);
        while (savedFile.exists())
            savedFile = new File(saveDir, "LovePhotoFrames-" + generator.nextInt(10000) + ".png");
        // The try-with-resources closes the stream on success and on failure; a false result from
        // compress is turned into an exception so it reaches the same catch.
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out))
                throw new IOException("PNG not written");
            out.flush();


        } catch (Exception e) {
            // A write failure is logged and told; nothing is scanned or shared.
            System.out.println("ssssssssssssssssssssss error" + e);
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Runs only after a successful write so the media index sees a complete file; the callback
        // only logs the path and URI.
        MediaScannerConnection.scanFile(this, new String[] {
                        savedFile.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);

                    }
                });
        return savedFile.toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // No cursor, no row or no file path column leaves no path: the slot gets
                    // the placeholder.
                    selectedPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    }
                    if (cursor != null)
                        cursor.close();
                    // A bounds-only decode fills outWidth and outHeight without pixels, so the
                    // sample size can be chosen before the real decode.
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedPath, o);
                    Resources resources = getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    int reqWidth = metrics.widthPixels;
                    int reqHeight = metrics.heightPixels;
                    // The longer screen side is the target. A 4000 by 3000 photo on a 1080 by 2340
                    // portrait screen uses 2340, giving round(4000/2340) = 2 and a 2000 by 1500
                    // decode.
                    if(screenWidth>=screenHeight) {
                        o.inSampleSize = calculateInSampleSize(o, reqWidth);
                    }else{
                        o.inSampleSize = calculateInSampleSize(o, reqHeight);
                    }
                    o.inJustDecodeBounds = false;
                    photo1Bitmap = BitmapFactory.decodeFile(selectedPath, o);
                    // Any failure in reading EXIF or rotating, including a null path or a failed
                    // decode, is caught and the bitmap keeps its unrotated or null value, which
                    // loadFirstPhoto then handles.
                    try {
                        ExifInterface exif = new ExifInterface(selectedPath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix m = new Matrix();
                        // The default case copies with an identity matrix, so every path leaves
                        // photo1Bitmap as a new bitmap of the decoded one.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                m.postRotate(90);
                                photo1Bitmap = Bitmap.createBitmap(photo1Bitmap, 0, 0,
                                        photo1Bitmap.getWidth(),
                                        photo1Bitmap.getHeight(), m, true);

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                m.postRotate(180);
                                photo1Bitmap = Bitmap.createBitmap(photo1Bitmap, 0, 0,
                                        photo1Bitmap.getWidth(),
                                        photo1Bitmap.getHeight(), m, true);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                m.postRotate(270);
                                photo1Bitmap = Bitmap.createBitmap(photo1Bitmap, 0, 0,
                                        photo1Bitmap.getWidth(),
                                        photo1Bitmap.getHeight(), m, true);
                                break;
                            default:
                                photo1Bitmap = Bitmap.createBitmap(photo1Bitmap, 0, 0,
                                        photo1Bitmap.getWidth(),
                                        photo1Bitmap.getHeight(), m, true);
                                break;
                        }


                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    loadFirstPhoto();
                }
                break;
            case 2:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // No cursor, no row or no file path column leaves no path: the slot gets
                    // the placeholder.
                    selectedPath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    }
                    if (cursor != null)
                        cursor.close();
                    // Same bounds-first decode and longer-side sample size as for the first slot.
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedPath, o);
                    Resources resources = getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    int reqWidth = metrics.widthPixels;
                    int reqHeight = metrics.heightPixels;
                    if(screenWidth>=screenHeight) {
                        o.inSampleSize = calculateInSampleSize(o, reqWidth);
                    }else{
                        o.inSampleSize = calculateInSampleSize(o, reqHeight);
                    }
                    o.inJustDecodeBounds = false;
                    photo2Bitmap = BitmapFactory.decodeFile(selectedPath, o);
                    // Failures here leave photo2Bitmap as decoded, or null, for loadSecondPhoto to
                    // handle.
                    try {
                        ExifInterface exif = new ExifInterface(selectedPath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix m = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                m.postRotate(90);
                                photo2Bitmap = Bitmap.createBitmap(photo2Bitmap, 0, 0,
                                        photo2Bitmap.getWidth(),
                                        photo2Bitmap.getHeight(), m, true);

                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                m.postRotate(180);
                                photo2Bitmap = Bitmap.createBitmap(photo2Bitmap, 0, 0,
                                        photo2Bitmap.getWidth(),
                                        photo2Bitmap.getHeight(), m, true);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                m.postRotate(270);
                                photo2Bitmap = Bitmap.createBitmap(photo2Bitmap, 0, 0,
                                        photo2Bitmap.getWidth(),
                                        photo2Bitmap.getHeight(), m, true);
                                break;
                            default:
                                photo2Bitmap = Bitmap.createBitmap(photo2Bitmap, 0, 0,
                                        photo2Bitmap.getWidth(),
                                        photo2Bitmap.getHeight(), m, true);
                                break;
                        }


                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    loadSecondPhoto();

                }



                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fits the first pick, or the placeholder when it is null, to the screen and shows it plain
     * and masked; frame1Mask must already be set.
     */
    public void loadFirstPhoto(){
        if (photo1Bitmap != null) {
            scaledPhoto1 = photo1Bitmap;
        } else {
            scaledPhoto1 = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);
        }
        scaledPhoto1 = fitToScreen(scaledPhoto1);
        // runOnUiThread runs the views update at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                image1View.setImageBitmap(scaledPhoto1);
                dummy1View.setImageBitmap(maskBitmap(scaledPhoto1, frame1Mask));

            }
        });
        System.out.println("121212121           1");
    }

    /**
     * Same as loadFirstPhoto for the second slot and frame2Mask.
     */
    public void loadSecondPhoto() {
        if (photo2Bitmap != null) {
            scaledPhoto2 = photo2Bitmap;
        } else {

            scaledPhoto2 = BitmapFactory.decodeResource(getResources(), R.drawable.swpana);
        }
        scaledPhoto2 = fitToScreen(scaledPhoto2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                image2View.setImageBitmap(scaledPhoto2);
                dummy2View.setImageBitmap(maskBitmap(scaledPhoto2, frame2Mask));
            }
        });
        System.out.println("121212121           2");
    }

    /**
     * The mask is stretched to the photo's size and DST_IN keeps photo pixels only where the mask
     * is opaque. A 1080 by 2340 fitted photo stretches a 1080-square mask to 1080 by 2340 before
     * cutting.
     */
    public Bitmap maskBitmap(Bitmap bitmap, Bitmap mask) {
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, bitmap.getWidth(), bitmap.getHeight(), true);
        Bitmap maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(scaledMask, 0, 0, paint);
        paint.setXfermode(null);
        return maskedBitmap;
    }

    /**
     * Scales to screen width and centers vertically on a transparent screen-sized bitmap; a taller
     * result is cropped top and bottom.
     */
    private Bitmap fitToScreen(Bitmap original) {
        Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        float originalWidth = original.getWidth();
        float originalHeight = original.getHeight();
        Canvas canvas = new Canvas(resultBitmap);
        // A 2000 by 1500 photo on a 1080 by 2340 screen gets scale 0.54 and height 810, so yShift
        // is (2340 - 810) / 2 = 765; a 1000 by 3000 photo gets scale 1.08 and yShift -450.
        float scale = screenWidth / originalWidth;
        float yShift = (screenHeight - (originalHeight * scale)) / 2.0f;
        Matrix transformation = new Matrix();
        transformation.postTranslate(0, yShift);
        // preScale after postTranslate makes the scale apply before the shift, so yShift is in
        // screen pixels, not photo pixels.
        transformation.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(original, transformation, paint);
        return resultBitmap;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction == 0) {
                    AdPolicy.pickerRequested = 1;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }
                else if(pendingAction == 2){
                    AdPolicy.pickerRequested = 2;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 2);
                }
                else{
                    saveCollage();
                }
            } else {
                // A denial only shows a toast worded for photo access or for saving, chosen by
                // pendingAction.
                if (pendingAction == 0 || pendingAction == 2) {
                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast
                            .LENGTH_LONG).show();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(Dual_WaterGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(Dual_WaterGrettings.this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 0);
        } else {

            final Dialog permissionDialog = new Dialog(Dual_WaterGrettings.this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);

            TextView notNow = (TextView) permissionDialog.findViewById(R.id.notnow);

            TextView dialogText = (TextView) permissionDialog.findViewById(R.id.dialogtext);
            // The dialog text matches the waiting action: 0 or 2 is photo access, anything else is
            // saving.
            if (pendingAction == 0 || pendingAction == 2) {
                dialogText.setText("To Get Photos from your device, allow Love Photo Frames to Access photos");
            } else {
                dialogText.setText("To Save Image on to your device, allow Love Photo Frames to Save images");
            }
            TextView continueTo = (TextView) permissionDialog.findViewById(R.id.continue1);


            notNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pendingAction == 0 || pendingAction == 2) {
                        Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast
                                .LENGTH_LONG).show();
                    }
                    permissionDialog.dismiss();
                }
            });

            continueTo.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(Dual_WaterGrettings.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 0);
                    permissionDialog.dismiss();
                }
            });

            permissionDialog.show();

        }
    }


    /**
     * Fits the bitmap into one sixth of the screen while keeping its aspect ratio. A 600 by 900
     * bitmap with screenHeight 2340 gives height 390 and width 260; a square bitmap takes a sixth
     * of each screen side.
     */
    public void computeDimensions(Bitmap bitmap) {
        int actualHeight = bitmap.getHeight();
        int actualWidth = bitmap.getWidth();
        int newWidth = -1;
        int newHeight = -1;
        if (actualHeight > actualWidth) {
            newHeight = screenHeight / 6;
            newWidth = (int) (newHeight * ((float) actualWidth / actualHeight));
        } else if (actualWidth > actualHeight) {
            newWidth = screenWidth / 6;
            newHeight = (int) (newWidth * ((float) actualHeight / actualWidth));
        } else if (actualHeight == actualWidth) {
            newHeight = screenHeight / 6;
            newWidth = screenWidth / 6;
        }
        frameWidth = newWidth;
        frameHeight = newHeight;
    }
    /**
     * Divides the image's longer side by reqSize and rounds; a 1000 by 800 image with reqSize 2340
     * gives 0, which BitmapFactory treats like 1, meaning no subsampling.
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqSize) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        if(width>=height){
            return Math.round((float) width / reqSize);
        }else{
            return Math.round((float) height / reqSize);

        }

    }




    /**
     * Builds the add-text dialog with a live preview, font and color pickers, and OK and cancel
     * buttons; OK turns the text into a sticker using fontTypeface and textColor.
     */
    private void showTextDialog() {
        final Dialog textDilouge = new Dialog(this);
        textDilouge.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDilouge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDilouge.setContentView(R.layout.addtext_dilouge);
        textDilouge.setTitle("Enter Your Text");
        WindowManager.LayoutParams lp = textDilouge.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;
        textPreview = (TextView) textDilouge.findViewById(R.id.textpreview);
        ImageView ok = (ImageView) textDilouge.findViewById(R.id.dialogButtonOK);

        ImageView cancel = (ImageView) textDilouge.findViewById(R.id.cancle);
        ImageView colorPicker = (ImageView) textDilouge.findViewById(R.id.color);

        ImageView fontPicker = (ImageView) textDilouge.findViewById(R.id.fonts);
        textInput = (EditText) textDilouge.findViewById(R.id.name);

        textInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview mirrors the whole field on every change, so it always shows the
                // current text.
                String newtextChange = textInput.getText().toString();
                textPreview.setText(newtextChange);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });


        fontPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearStickerSelection();

                final Dialog dilog = new Dialog(Dual_WaterGrettings.this);
                dilog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.listalert, null);


                dilog.setContentView(view);
                WindowManager.LayoutParams params = dilog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                dilog.getWindow().setGravity(Gravity.BOTTOM);
                ListView lv = (ListView) dilog.findViewById(R.id.dialoglist);
                lv.setAdapter(new FontListAdapter(Dual_WaterGrettings.this, R.layout.listtext, fontPaths));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Each branch loads the fontPaths file at the same position and closes the
                        // list; since the list has 16 rows, only positions 0 to 15 arrive.
                        if (position == 0) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font3.ttf");
                            dilog.dismiss();
                        } else if (position == 1) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font4.ttf");
                            dilog.dismiss();
                        } else if (position == 2) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font6.ttf");
                            dilog.dismiss();
                        } else if (position == 3) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/arabella.ttf");
                            dilog.dismiss();
                        } else if (position == 4) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font8.ttf");
                            dilog.dismiss();
                        } else if (position == 5) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font9.ttf");
                            dilog.dismiss();
                        } else if (position == 6) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font11.ttf");
                            dilog.dismiss();
                        } else if (position == 7) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font12.ttf");
                            dilog.dismiss();
                        } else if (position == 8) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font14.ttf");
                            dilog.dismiss();
                        } else if (position == 9) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font15.ttf");
                            dilog.dismiss();
                        } else if (position == 10) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font16.ttf");
                            dilog.dismiss();
                        } else if (position == 11) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font17.ttf");
                            dilog.dismiss();
                        } else if (position == 12) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font18.ttf");
                            dilog.dismiss();
                        } else if (position == 13) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font19.ttf");
                            dilog.dismiss();
                        } else if (position == 14) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font20.ttf");
                            dilog.dismiss();
                        } else if (position == 15) {
                            fontTypeface = Typeface.createFromAsset(
                                    getAssets(),
                                    "fonts/font21.ttf");
                            dilog.dismiss();
                        }


                        // The preview takes the chosen font after the list closes; fontTypeface is
                        // a field, so the choice stays for later dialogs too.
                        textPreview.setTypeface(fontTypeface);


                    }
                });
                dilog.show();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearStickerSelection();

                // Empty text keeps the dialog open and only shows a toast. fontTypeface holds
                // the font last tapped in the font list.
                if (textInput.getText().toString().length() > 0) {

                    addTextSticker(textInput.getText().toString(), fontTypeface, textColor);
                    textDilouge.dismiss();
                } else {


                    Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();

                }
                // The save area is shown after OK whether or not text was entered.
                if (saveLayout.getVisibility() == View.GONE) {
                    saveLayout.setVisibility(View.VISIBLE);
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearStickerSelection();
                textDilouge.dismiss();
            }
        });

        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearStickerSelection();
                // The picker opens on the current textColor; the picked color goes to the static
                // field and the preview, and applies to the next sticker made by OK.
                ColorPickerDialog colorDialog = new ColorPickerDialog(Dual_WaterGrettings.this, textColor, new ColorPickerDialog.ColorPickedListener() {
                    @Override
                    public void onColorPicked(Integer color) {
                        textColor = color;
                        textPreview.setTextColor(textColor);
                    }
                });
                colorDialog.setTitle("Pick a color");
                colorDialog.show();
            }
        });


        textDilouge.show();
    }

    /**
     * Builds a centered text sticker, fits its text size, and gives it the current child count of
     * stickerView as its layer index before adding it.
     */
    public void addTextSticker(String text, Typeface typeface, int color) {
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        sticker.setTypeface(typeface);
        sticker.setTextColor(color);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        sticker.setLayerIndex(stickerView.getChildCount());
        // Constraining is turned on before the sticker is added.
        stickerView.setConstrained(true);
        stickerView.addSticker(sticker);

    }




    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Unlocks the sticker view and drops any selection; almost every control calls this first,
     * including the save button before the capture.
     */
    public void clearStickerSelection() {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.clearSelection();

        }



    }


    /**
     * Font list adapter whose dropdown and normal rows share one builder.
     */
    public class FontListAdapter extends ArrayAdapter<String> {
        public FontListAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call without reusing convertView and loads the font from
         * assets each time. The row's font is its own; fontTypeface is set only by a tap.
         */
        View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.listtext, parent, false);
            TextView rowText = (TextView) row.findViewById(R.id.customtext);
            rowText.setText("Love");
            Typeface rowTypeface = Typeface.createFromAsset(
                    getAssets(),
                    fontPaths[position]);
            rowText.setTypeface(rowTypeface);
            return row;
        }



    }


    /**
     * Loads the selected frame: the background decode runs off the UI thread, while mask
     * rendering, composition, listeners and both photos are posted to the UI thread; the loading
     * layout shows from before the work and is hidden in onPostExecute.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            return loadImages(params);
        }



        protected void onPostExecute(byte[] result) {
            hideLoading(result);

        }



        /**
         * Returns null right after posting the UI work; the result is not used for anything but
         * hiding the loading view.
         */
        protected byte[] loadImages(Void... params) {

            frameBackground = BitmapFactory.decodeResource(getResources(), frameDrawables[selectedIndex]);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.VISIBLE);

                    // Masks are built before the listeners and before loadFirstPhoto and
                    // loadSecondPhoto, which both mask with them.
                    frame1Mask = toBitmap(toPictureDrawable(SvgParser.fromResource(getResources(), frameMaskRes1[selectedIndex])));
                    frame2Mask = toBitmap(toPictureDrawable(SvgParser.fromResource(getResources(), frameMaskRes2[selectedIndex])));
                    backImageView.setImageBitmap(composeFrame(frame1Mask,frame2Mask,frameBackground));
                    touchListener1 =  new PhotoTouchListener2(Dual_WaterGrettings.this,image1View,imageLayout1,frame1Mask,dummy1View);
                    touchListener2 =  new PhotoTouchListener2(Dual_WaterGrettings.this,image2View,imageLayout2,frame2Mask,dummy2View);
                    slotTouchListener1 = new SlotTouchListener(Dual_WaterGrettings.this,1,dummy1View);
                    slotTouchListener2 = new SlotTouchListener(Dual_WaterGrettings.this,2,dummy2View);
                    image1View.setOnTouchListener(touchListener1);
                    image2View.setOnTouchListener(touchListener2);
                    dummy2View.setOnTouchListener(slotTouchListener2);
                    dummy1View.setOnTouchListener(slotTouchListener1);
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                    // Called on the UI thread here, so each loader's runOnUiThread update runs
                    // inline; with no picks yet both slots show the placeholder.
                    loadFirstPhoto();
                    loadSecondPhoto();


                }
            });
            return null;

        }

        /**
         * Hides the loading view; the result argument is ignored.
         */
        protected void hideLoading(byte[] result) {
            loadingLayout.setVisibility(View.GONE);

        }

    }





}
