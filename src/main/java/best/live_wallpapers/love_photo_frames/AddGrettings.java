/*
 * Builds a picture from a photo placed under a greeting frame, with an optional border overlay,
 * bitmap and text stickers, a saturation filter and a drop-shadow layout. The photo comes from
 * LoveFramesSelectionWithAds.selectedBitmap or from the gallery. onCreate fills the three
 * thumbnail trays and wires the toolbar buttons, and each button first clears the sticker
 * selection and hides the other trays. Changing the photo and saving both pass through a storage
 * permission check, and pendingAction records which of the two should resume in
 * onRequestPermissionsResult. Saving copies captureLayout into a PNG, then shareAfterAd may show
 * an interstitial before shareImage hands the file URI to GalleryShare2.
 */
package best.live_wallpapers.love_photo_frames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import best.live_wallpapers.love_photo_frames.appgallery.ImageTouchListener;
import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;
import best.live_wallpapers.love_photo_frames.sticker.BitmapSticker;
import best.live_wallpapers.love_photo_frames.sticker.StickerView;
import best.live_wallpapers.love_photo_frames.sticker.TextSticker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

@SuppressWarnings({ "deprecation", "unused" })
public class AddGrettings extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	// Preference file that holds the show_dialog1 flag read by showIntroDialog. Renaming it makes
	// the intro dialog appear again for users who had turned it off.
	public final String prefsName = "MyPreference1";
	// Static, so it refers to the sticker canvas of the last instance whose onCreate ran.
	// deselectStickers checks it for null before using it.
	public static StickerView stickerView;
	SharedPreferences preferences;
	private Dialog introDialog;

	// Tints used by the toolbar touch listeners. Alpha 0 leaves an icon unchanged after release,
	// and alpha 155 greys it while it is pressed.
	private static final int normalColorFilter = Color.argb(0, 185, 185, 185);
	private static final int pressedColorFilter = Color.argb(155, 185, 185, 185);
	// photoView shows currentBitmap or its saturated copy, frameView the chosen greeting,
	// frameOverlayView the border and backShadowView the shadow that toggleShadow switches.
	public static ImageView photoView, frameView, frameOverlayView, backShadowView;
	RelativeLayout saveLayout, captureLayout;
	LinearLayout stickerLayout, greetingLayout, photoLayout, borderLayout;
    ImageView textButton, stickerButton, saveButton, changeBgButton, changePhotoButton, saturationButton, bgOverlayButton, bgShadowButton;
	Animation zoomEnterAnimation;
	private Animation slideUpAnimation;
	SeekBar saturationSeekBar;
	HorizontalScrollView bgScrollView, stickerScrollView, overlayScrollView ;
	File saveDirectory,  savedFile;
	public int screenWidth, screenHeight;
	int progressMax;
	// sourceBitmap and saturatedBitmap are scratch fields of saturateBitmap. currentBitmap is the
	// unfiltered photo that every saturation pass starts from, and it is replaced only in onCreate
	// and after a gallery pick.
	private Bitmap sourceBitmap, saturatedBitmap;
	Bitmap currentBitmap;
	private String savedPath;
	private TextView shadowText;
	// True means the shadow is off and the next toggleShadow call turns it on. The flag flips on
	// every call.
	boolean shadowOn = true;
	int greetingsPos;

	// Greeting frames in tray order. Tray taps index into this array, and so does the starting
	// frame taken from LoveFramesSelectionWithAds.selectedIndex.
	static int[] greetingResIds = { R.drawable.add1, R.drawable.add2, R.drawable.add3, R.drawable.add4, R.drawable.add5, R.drawable.add6, R.drawable.add7, R.drawable.add8, R.drawable.add9, R.drawable.add10, R.drawable.add11, R.drawable.add12, R.drawable.add13, R.drawable.add14, R.drawable.add15 };

	String selectedImagePath = "";
	Context context = AddGrettings.this;

	float saturation;
	// Font assets in list order. FontListAdapter previews row n with fontPaths[n], and the font
	// list click handler in showTextDialog loads the same file for position n, so both must be
	// changed together.
	String[] fontPaths = { "fonts/font3.ttf", "fonts/font4.ttf",
			"fonts/font6.ttf", "fonts/arabella.ttf", "fonts/font8.ttf",
			"fonts/font9.ttf", "fonts/font11.ttf", "fonts/font12.ttf",
			"fonts/font14.ttf", "fonts/font15.ttf", "fonts/font16.ttf",
			"fonts/font17.ttf", "fonts/font18.ttf", "fonts/font19.ttf",
			"fonts/font20.ttf", "fonts/font21.ttf" };

	// Set by computeScaledSize from the first greeting frame, with one sixth of the screen on the
	// longer side.
	int scaledWidth;
	int scaledHeight;
	Typeface selectedTypeface;
	EditText textInput;

	TextView textPreview;
	// Which storage action is waiting on permission: 0 opens the gallery picker and 1 saves and
	// shares. The two buttons set it before the check, and the permission result and the rationale
	// dialog read it again.
	int pendingAction = 0;
	// Static, so the last colour picked in the text dialog carries over to later dialogs and to
	// new instances in the same process. It starts as red.
	static int textColor = Color.RED;

	int[] stickerResIds;
	// Border overlays. Index 0 is a no-border entry, and tapping it hides frameOverlayView instead
	// of showing an image.
	int[] borderResIds = {R.drawable.noborder,R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,R.drawable.b5,R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b10};

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addundergreeting);

		// Runs before any view lookup. The dialog's OK button calls deselectStickers, which checks
		// stickerView for null.
		showIntroDialog();

		saveLayout = (RelativeLayout) findViewById(R.id.relative_save);
		shadowText = (TextView) findViewById(R.id.shadow_text);

		backShadowView = (ImageView) findViewById(R.id.backshadow);


		zoomEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		saturationSeekBar = (SeekBar) findViewById(R.id.saturation);
		progressMax = 1000;


		stickerView = findViewById(R.id.sticker_view);
		// Unlocked so stickers can be selected and moved. deselectStickers unlocks it again on
		// every toolbar action.
		stickerView.setLocked(false);

		// Screen size in pixels, read once. The square photo area, the tray thumbnails, the shadow
		// margins and the comparison that picks the downsampling target all derive from it.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		TextView title = (TextView) findViewById(R.id.textname);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
		title.setText("Love Frames");
		title.setTypeface(face);
		title.setTextSize(25);

		stickerResIds = new int[]{R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10 , R.mipmap.sticker11, R.mipmap.sticker12, R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15, R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18, R.mipmap.sticker19, R.mipmap.sticker20, R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23, R.mipmap.sticker24, R.mipmap.sticker25};

		// The sizes follow the shape of the first greeting frame. If that frame were square on a
		// 1080x1920 screen, this would give 180x320.
		computeScaledSize(BitmapFactory.decodeResource(getResources(),R.drawable.add1));
		// Falls back to the o1 resource id when the caller sent no greetingspos extra.
		greetingsPos = getIntent().getIntExtra("greetingspos", R.drawable.o1);

		stickerScrollView = (HorizontalScrollView) findViewById(R.id.horiz1);
		bgScrollView = (HorizontalScrollView) findViewById(R.id.horiz2);
		overlayScrollView = (HorizontalScrollView) findViewById(R.id.horiz3);

		photoView = (ImageView) findViewById(R.id.photo);
		frameView = (ImageView) findViewById(R.id.frame);
		frameOverlayView = (ImageView) findViewById(R.id.frame_overley);
		changePhotoButton = (ImageView) findViewById(R.id.changphoto);
		textButton = (ImageView) findViewById(R.id.text);
		stickerButton = (ImageView) findViewById(R.id.sticker);
		saveButton = (ImageView) findViewById(R.id.save);
		changeBgButton = (ImageView) findViewById(R.id.chanebg);
		bgOverlayButton = (ImageView) findViewById(R.id.chanebg_overley);
		bgShadowButton = (ImageView) findViewById(R.id.chanebg_shadow);
		saturationButton  = (ImageView)findViewById(R.id.saturation_btn);
		captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
		stickerLayout = (LinearLayout) findViewById(R.id.linear1);
		greetingLayout = (LinearLayout) findViewById(R.id.linear2);
		borderLayout = (LinearLayout) findViewById(R.id.linear3);
		photoLayout = (LinearLayout) findViewById(R.id.photolayout);
		saveLayout = (RelativeLayout) findViewById(R.id.relative_save);

		// currentBitmap keeps the starting photo so saturation can always be recomputed from the
		// unfiltered image.
		photoView.setImageBitmap(LoveFramesSelectionWithAds.selectedBitmap);
		currentBitmap = LoveFramesSelectionWithAds.selectedBitmap;
		photoView.setOnTouchListener(new ImageTouchListener(frameView));
		// The photo area is a centred square as wide as the screen, for example 1080x1080 on a
		// 1080 px wide screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		photoView.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		// saveLayout gets the same centred square as the photo.
		saveLayout.setLayoutParams(layoutParams1);
		// Each tray is rebuilt from its resource array after removeAllViews drops any children
		// already in the layout. Thumbnails are scaled to a fifth of the screen width, which is
		// 216x216 on a 1080 px screen.
		greetingLayout.removeAllViews();
		for(int i=0; i<greetingResIds.length; i++){

			ImageView imageView = new ImageView(getApplicationContext());


			Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), greetingResIds[i]);
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmapImage, screenWidth/5,screenWidth/5, true));
			imageView.setBackgroundResource(R.drawable.bg_shadw);
			imageView.setPadding(10,10,10,10);
			greetingLayout.addView(imageView);
			// The anonymous listener can only capture an effectively final local, so each
			// thumbnail keeps its own copy of the loop index.
			final int index = i;

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Swaps only the frame image; the photo, stickers and overlay stay as they
					// are.
					frameView.setImageResource(greetingResIds[index]);
				}
			});
		}

		borderLayout.removeAllViews();
		for(int i=0; i<borderResIds.length; i++){

			ImageView imageView = new ImageView(getApplicationContext());
			Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), borderResIds[i]);
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmapImage, screenWidth/5,screenWidth/5, true));
			imageView.setBackgroundResource(R.drawable.bg_shadw);
			imageView.setPadding(10,10,10,10);
			borderLayout.addView(imageView);
			final int index = i;

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == 0) {
						deselectStickers();
						frameOverlayView.setVisibility(View.GONE);
					} else {
						deselectStickers();
						frameOverlayView.setVisibility(View.VISIBLE);
						frameOverlayView.setImageResource(borderResIds[index]);
					}
				}
			});
		}

		stickerLayout.removeAllViews();
		for(int i=0; i<stickerResIds.length; i++){

			ImageView imageView = new ImageView(getApplicationContext());
			Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), stickerResIds[i]);
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmapImage, screenWidth/5,screenWidth/5, true));
			imageView.setBackgroundResource(R.drawable.bg_shadw);
			imageView.setPadding(5, 5, 5,5);
			stickerLayout.addView(imageView);
			final int index = i;

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap decodes a fresh full-size bitmap, so the same sticker can be added
					// several times as separate stickers.
					BitmapSticker sticker = new BitmapSticker(BitmapFactory.decodeResource(getResources(), stickerResIds[index]));
					stickerView.addSticker(sticker);
				}
			});
		}


		// The touch listeners only tint the icon while it is pressed. They return false so the
		// event is not consumed and the click listeners set below still fire.
		changeBgButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					changeBgButton.setColorFilter(pressedColorFilter);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					changeBgButton.setColorFilter(normalColorFilter);
				}
				return false;
			}
		});
		saveButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					saveButton.setColorFilter(pressedColorFilter);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					saveButton.setColorFilter(normalColorFilter);
				}
				return false;
			}
		});
		stickerButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					stickerButton.setColorFilter(pressedColorFilter);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stickerButton.setColorFilter(normalColorFilter);
				}
				return false;
			}
		});
		textButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					textButton.setColorFilter(pressedColorFilter);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					textButton.setColorFilter(normalColorFilter);
				}
				return false;
			}
		});

		changePhotoButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					changePhotoButton.setColorFilter(pressedColorFilter);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					changePhotoButton.setColorFilter(normalColorFilter);
				}
				return false;
			}
		});

		// Touching the frame clears the sticker selection. Returning false lets the touch continue
		// to other handlers.
		frameView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				deselectStickers();
				return false;
			}
		});

		changePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deselectStickers();
				stickerScrollView.setVisibility(View.INVISIBLE);
				bgScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				// Recorded before the permission check so that a later permission result knows to
				// open the picker.
				pendingAction = 0;
				// Both read and write permission must already be granted. Otherwise
				// requestStoragePermissions asks for them, and onRequestPermissionsResult opens
				// the picker once they are granted.
				if (ActivityCompat.checkSelfPermission(AddGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AddGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					AdPolicy.pickerRequested = 1;
					Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1 is the one onActivityResult matches.
					startActivityForResult(in, 1);
				} else {
					requestStoragePermissions();
				}
			}

		});

		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deselectStickers();
				bgScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				stickerScrollView.setVisibility(View.INVISIBLE);
				saturationSeekBar.setVisibility(View.GONE);
				showTextDialog();
			}
		});

		bgShadowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deselectStickers();
				bgScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				stickerScrollView.setVisibility(View.INVISIBLE);
				saturationSeekBar.setVisibility(View.GONE);
				toggleShadow();
			}
		});

		// Toggles the seek bar. Moving it calls applySaturation through the listener attached at
		// the end of onCreate.
		saturationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deselectStickers();
				bgScrollView.setVisibility(View.INVISIBLE);
				stickerScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				if (saturationSeekBar.getVisibility() == View.VISIBLE) {
					saturationSeekBar.setVisibility(View.INVISIBLE);
				} else {
					saturationSeekBar.setVisibility(View.VISIBLE);
					saturationSeekBar.startAnimation(slideUpAnimation);

				}
			}
		});

		// The three tray buttons behave alike: show photoLayout, hide the other trays and the seek
		// bar, then toggle their own tray. The slide-up animation plays only when the tray
		// appears.
		bgOverlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deselectStickers();
				photoLayout.setVisibility(View.VISIBLE);
				saturationSeekBar.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.GONE);
				bgScrollView.setVisibility(View.GONE);
				if (overlayScrollView.getVisibility() == View.VISIBLE) {
					overlayScrollView.setVisibility(View.INVISIBLE);
				} else {
					overlayScrollView.setVisibility(View.VISIBLE);
					overlayScrollView.startAnimation(slideUpAnimation);

				}

			}
		});
		changeBgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				deselectStickers();
				photoLayout.setVisibility(View.VISIBLE);
				saturationSeekBar.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				if (bgScrollView.getVisibility() == View.VISIBLE) {
					bgScrollView.setVisibility(View.INVISIBLE);
				} else {
					bgScrollView.setVisibility(View.VISIBLE);
					bgScrollView.startAnimation(slideUpAnimation);

				}
			}
		});

		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deselectStickers();
				saturationSeekBar.setVisibility(View.GONE);
				overlayScrollView.setVisibility(View.GONE);
				bgScrollView.setVisibility(View.GONE);
				photoLayout.setVisibility(View.VISIBLE);
				if (stickerScrollView.getVisibility() == View.VISIBLE) {
					stickerScrollView.setVisibility(View.INVISIBLE);
				} else {
					stickerScrollView.setVisibility(View.VISIBLE);
					stickerScrollView.startAnimation(slideUpAnimation);

				}

			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deselectStickers();
				stickerScrollView.setVisibility(View.INVISIBLE);
				bgScrollView.setVisibility(View.INVISIBLE);
				overlayScrollView.setVisibility(View.INVISIBLE);
				saturationSeekBar.setVisibility(View.INVISIBLE);
				// 1 makes the permission result resume with shareCapture instead of the picker.
				pendingAction = 1;
				if (ActivityCompat.checkSelfPermission(AddGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AddGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					shareCapture();
				} else {
					requestStoragePermissions();
				}
			}

		});
		// The starting frame follows the index chosen on the previous screen, which must lie in 0
		// to 14 for this array.
		int frameNo = LoveFramesSelectionWithAds.selectedIndex;
		frameView.setImageResource(greetingResIds[frameNo]);

		// Every progress change, whether from the user or from code, recomputes the filter from
		// currentBitmap.
		saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				saturation = saturationSeekBar.getProgress();
				applySaturation();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Starts loading an ad through AdManager and stores it in the static preloadedAd field.
		AdManager.preloadedAd = AdManager.getInstance().loadAd(getApplicationContext());

	}

	// Switches between two layouts of the stacked views. Turning the shadow on shows
	// backShadowView and insets frame and overlay by screenWidth/30.857 on each side, about 35 px
	// on a 1080 px screen. The photo gets the same 35 px at the sides and screenWidth/5.4, 200 px,
	// at top and bottom. Turning it off restores full-size centred squares and hides the shadow.
	// The label names the state just set.
	private void toggleShadow() {
		if (shadowOn) {
			shadowOn = false;
			shadowText.setText("Shadow On ");
			backShadowView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
			param1.setMargins((int) (screenWidth / 30.857), (int) (screenWidth / 30.857), (int) (screenWidth / 30.857), (int) (screenWidth / 30.857));
			// param2 carries no CENTER_IN_PARENT rule, so the photo is placed by its margins
			// alone.
			param2.setMargins((int) (screenWidth / 30.857), (int) (screenWidth / 5.4), (int) (screenWidth / 30.857), (int) (screenWidth / 5.4));
			param1.addRule(RelativeLayout.CENTER_IN_PARENT);

			photoView.setLayoutParams(param2);
			frameView.setLayoutParams(param1);
			frameOverlayView.setLayoutParams(param1);

		} else {
			shadowOn = true;
			shadowText.setText("Shadow Off");
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					screenWidth, screenWidth);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					screenWidth, screenWidth);
			layoutParams2.setMargins(0, 0, 0, 0);
			layoutParams3.setMargins(0, 0, 0, 0);
			layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

			photoView.setLayoutParams(layoutParams2);
			frameView.setLayoutParams(layoutParams2);
			frameOverlayView.setLayoutParams(layoutParams2);
			backShadowView.setVisibility(View.INVISIBLE);
		}

	}

	// Maps progress to a ColorMatrix saturation factor in which 256 equals 1.0, the unchanged
	// image. Progress 128 gives 0.5, halfway to grey, 0 gives greyscale, and values above 256
	// oversaturate.
	private void applySaturation() {
		float saturationValue = saturationSeekBar.getProgress() / 256f;
		photoView.setImageBitmap(saturateBitmap(currentBitmap, saturationValue));
	}

	// Always draws currentBitmap rather than src into a new ARGB_8888 bitmap the size of src, so
	// repeated slider moves never stack filters on an already filtered image. Its only caller
	// passes currentBitmap, which keeps the sizes equal. It also sets photoView itself, and
	// applySaturation then sets the returned bitmap again.
	private Bitmap saturateBitmap(Bitmap src, float saturationValue) {
		sourceBitmap = currentBitmap;
		saturatedBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(saturatedBitmap);
		Paint paint = new Paint();

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(saturationValue);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);

		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		photoView.setImageBitmap(saturatedBitmap);

		return saturatedBitmap;
	}

	// Copies captureLayout through its drawing cache. The cache is copied with createBitmap before
	// caching is disabled, because disabling it destroys the cached bitmap. A null path from
	// saveBitmap stops here, so nothing is shared after a failed save.
	public void shareCapture() {
		captureLayout.setDrawingCacheEnabled(true);
		captureLayout.setDrawingCacheBackgroundColor(0xffffff);

		Bitmap tempBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
		captureLayout.setDrawingCacheEnabled(false);
		savedPath = saveBitmap(tempBitmap);
		if (savedPath != null)
			shareAfterAd();
	}

	// Writes bm as a PNG under LovePhotoFrames/Love/ in external storage when it is mounted, or in
	// the app's private files directory otherwise. It returns the absolute path, or null on
	// failure. savedFile is set to the chosen file, and shareImage reads it later.
	private String saveBitmap(Bitmap bm) {
		boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		File root = isSDPresent ? Environment.getExternalStorageDirectory() : getFilesDir();

		saveDirectory = new File(root.getAbsolutePath() + "/LovePhotoFrames/Love/");
		// mkdirs returns false when the folder already exists. The result is not checked, and a
		// folder that truly could not be made shows up when the stream fails to open.
		saveDirectory.mkdirs();

		// The name carries a random number from 0 to 9999, for example LovePhotoFrames-4821.png. A
		// number that an earlier save took is drawn again, so no earlier save is replaced.
		String filename = "LovePhotoFrames-" + new Random().nextInt(10000) + ".png";
		savedFile = new File(saveDirectory, filename);
		while (savedFile.exists())
			savedFile = new File(saveDirectory, "LovePhotoFrames-" + new Random().nextInt(10000) + ".png");

		try (FileOutputStream out = new FileOutputStream(savedFile)) {
			// The quality argument is ignored for PNG, which is lossless. A false return from
			// compress is turned into an exception so it takes the same failure path as an I/O
			// error. Try-with-resources closes the stream on both paths.
			if (!bm.compress(Bitmap.CompressFormat.PNG, 90, out))
				throw new IOException("PNG not written");

			out.flush();
		} catch (Exception e) {
			System.out.println("ssssssssssssssssssssss error"+e);
			e.printStackTrace();
			// Nothing is scanned or shared; null tells the caller the save failed.
			Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
			return null;
		}

		// Tell the media scanner about the new file so that it is
		// immediately available to the user.
		MediaScannerConnection.scanFile(this,new String[] { savedFile.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
		return savedFile.toString();
	}

	// Handles the gallery pick with request code 1. data is null when the user backs out, and then
	// nothing changes. The image is decoded in two passes: bounds only first, then downsampled so
	// its longer side comes close to the screen's longer side.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data!=null) {
			Uri selectedImage = data.getData();
			// Resolves the content URI to a file path through the MediaStore DATA column, because
			// the decoding and ExifInterface below both need a path.
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor c = this.getContentResolver().query(selectedImage, filePath,
					null, null, null);
			// No cursor, no row or no file path column leaves no path, and so nothing to decode.
			selectedImagePath = null;
			if (c != null && c.moveToFirst()) {
				int columnIndex = c.getColumnIndex(filePath[0]);
				selectedImagePath = columnIndex < 0 ? null : c.getString(columnIndex);
			}
			if (c != null)
				c.close();
			// The first pass fills outWidth and outHeight without allocating pixels. A null path
			// makes decodeFile return null, and the check after the second pass catches that.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(selectedImagePath, options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// The longer screen side is the target, so a 1080x1920 portrait screen uses 1920. A
			// 4000x3000 photo then gives round(4000 / 1920) = 2 and decodes at 2000x1500.
			if (screenWidth >= screenHeight) {
				options.inSampleSize = calculateSampleSize(options, width);
			} else {
				options.inSampleSize = calculateSampleSize(options, height);
			}
			options.inJustDecodeBounds = false;
			Bitmap picked = BitmapFactory.decodeFile(selectedImagePath, options);
			// A pick that can't be decoded keeps the photo shown before it.
			if (picked == null) {
				Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
				return;
			}
			currentBitmap = picked;
			try {
				// A photo can store its rotation as an EXIF tag instead of rotated pixels. The
				// matching rotation is baked into currentBitmap so the photo shows upright, and 90
				// or 270 degrees swaps the result's width and height.
				ExifInterface exif = new ExifInterface(selectedImagePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				Matrix matrix = new Matrix();
				// The mirrored orientations fall through to default, which copies the bitmap with
				// an identity matrix and no flip.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
					break;
				default:
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
				}

			} catch (Throwable exception) {
				// If reading EXIF fails, the decoded bitmap stays unrotated and is still shown.
				exception.printStackTrace();
			}
			// The new photo is shown unfiltered. The seek bar keeps its position until it is moved
			// again.
			photoView.setImageBitmap(currentBitmap);
			photoView.invalidate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Shows the intro dialog on every launch until the user ticks its checkbox, which stores
	// show_dialog1 as false. Unticking it afterwards does not store true again.
	private void showIntroDialog() {
		preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		boolean value = preferences.getBoolean("show_dialog1", true);
		if (value) {
			introDialog = new Dialog(this);
			introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater.inflate(
					R.layout.imagegiflayout,
					null);
			introDialog.setContentView(convertView);
			introDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
			introDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
			introDialog.setCancelable(true);

			CheckBox dontShowBox = (CheckBox)introDialog.findViewById(R.id.dontshow);
			dontShowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean check) {
					if(check){
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("show_dialog1", false);
							editor.apply();
					}

				}
			});
			Button okbtn = (Button) introDialog.findViewById(R.id.checkBox_Ok);
			okbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					deselectStickers();
					introDialog.dismiss();

				}
			});
			introDialog.show();
		}
		preferences.edit().apply();

	}

	// Request code 0 comes from requestStoragePermissions. Both read and write must be granted, so
	// exactly two results are expected, and pendingAction then chooses between the picker and
	// saving. A denial, or an interrupted request that returns an empty array, shows a toast
	// worded for the pending action.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) {
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				if(pendingAction == 0) {
					AdPolicy.pickerRequested = 1;
					Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(in, 1);
				}else {
					shareCapture();
				}
			}else {
				if(pendingAction == 0){
					Toast.makeText(getApplicationContext(),"Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(),"Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// When neither permission needs an explanation, as on the first request or after the user
	// chose not to be asked again, the system request goes out directly. Otherwise a dialog
	// explains the request, worded by pendingAction. Continue asks again with code 0, and Not now
	// shows the denial toast.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestStoragePermissions() {
		if (!ActivityCompat.shouldShowRequestPermissionRationale(AddGrettings.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(AddGrettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {

			ActivityCompat.requestPermissions(AddGrettings.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		} else {
			final Dialog dialog = new Dialog(AddGrettings.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.permissions_dialog);
			TextView notNowText = (TextView) dialog.findViewById(R.id.notnow);
			TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
			if(pendingAction == 0) {
				dialogtext.setText("To Get Photos from your device, allow Love Photo Frames to Access photos");
			}else{
				dialogtext.setText("To Save Image on to your device, allow Love Photo Frames to Save images");
			}
			TextView continuetxt = (TextView) dialog.findViewById(R.id.continue1);
			notNowText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pendingAction == 0) {
						Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});
			continuetxt.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(AddGrettings.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// Fits the bitmap's shape into one sixth of the screen along its longer side and keeps the
	// aspect ratio. On a 1080x1920 screen, a 600x900 bitmap gives height 320 and width (int)(320 *
	// 600/900) = 213, and a 900x600 one gives width 180 and height 120. A square bitmap takes a
	// sixth of each screen side separately, so the result need not be square.
	public void computeScaledSize(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		scaledWidth = -1; // means uninitialized
		scaledHeight = -1;

		if (height > width) {
			scaledHeight = screenHeight / 6;
			scaledWidth = (int) (scaledHeight * ((float) width / height));

		} else if (width > height) {
			scaledWidth = screenWidth / 6;
			scaledHeight = (int) (scaledWidth * ((float) height / width));
		} else if (height == width) {
			scaledHeight = screenHeight / 6;
			scaledWidth = screenWidth / 6;

		}

	}


	// Returns the image's longer side divided by dimension, rounded to the nearest integer.
	// Against 1920, a 4000x3000 image gives 2 and a 1000x800 image gives round(0.52) = 1. An image
	// under half the dimension gives 0, which BitmapFactory treats like 1. Because the value is
	// rounded, the decoded side can come out shorter than dimension, for example 2900 gives 2 and
	// 1450.
	private int calculateSampleSize(BitmapFactory.Options options, int dimension) {
		int inHeight = options.outHeight;
		int inWidth = options.outWidth;

		if (inWidth >= inHeight)
			return Math.round((float) inWidth / dimension);

		return Math.round((float) inHeight / dimension);
	}

	// Builds the text editor dialog. Its widgets are stored in the textPreview and textInput
	// fields, which the listeners read, and each new dialog replaces them. The preview mirrors the
	// typed text, the font and the colour. OK turns the text into a TextSticker with
	// selectedTypeface and textColor.
	private void showTextDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.addtext_dilouge);
		dialog.setTitle("Enter Your Text");
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		textPreview = (TextView) dialog.findViewById(R.id.textpreview);
		final ImageView dialogButton = (ImageView) dialog.findViewById(R.id.dialogButtonOK);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.cancle);
		ImageView color = (ImageView)dialog.findViewById(R.id.color);
		ImageView fonts = (ImageView)dialog.findViewById(R.id.fonts);

		textInput = (EditText) dialog.findViewById(R.id.name);

		textInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the EditText directly rather than s; both hold the same text after each
				// edit.
				String text = textInput.getText().toString();
				textPreview.setText(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Opens the font list at the bottom of the screen. The inner dialog variable shadows the
		// text dialog, so dismiss in this listener closes only the font list.
		fonts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deselectStickers();
				final Dialog dialog = new Dialog(AddGrettings.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				// Inflate the popup dialog from a layout xml file
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.listalert, null);
				dialog.setContentView(popupView);

				dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setGravity(Gravity.BOTTOM);

				ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);

				listView.setAdapter(new FontListAdapter(AddGrettings.this, R.layout.listtext, fontPaths));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position n loads the same file as fontPaths[n]. The choice stays in
						// selectedTypeface for later text dialogs, and before any pick the field
						// is null and is passed to the sticker as it is.
						if (position == 0) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
							dialog.dismiss();
						} else if (position == 1) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
							dialog.dismiss();
						} else if (position == 2) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
							dialog.dismiss();
						} else if (position == 3) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabella.ttf");
							dialog.dismiss();
						} else if (position == 4) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
							dialog.dismiss();
						} else if (position == 5) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
							dialog.dismiss();
						} else if (position == 6) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font11.ttf");
							dialog.dismiss();
						} else if (position == 7) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font12.ttf");
							dialog.dismiss();
						} else if (position == 8) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font14.ttf");
							dialog.dismiss();
						} else if (position == 9) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
							dialog.dismiss();
						} else if (position == 10) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font16.ttf");
							dialog.dismiss();
						} else if (position == 11) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font17.ttf");
							dialog.dismiss();
						} else if (position == 12) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font18.ttf");
							dialog.dismiss();
						} else if (position == 13) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font19.ttf");
							dialog.dismiss();
						} else if (position == 14) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font20.ttf");
							dialog.dismiss();
						} else if (position == 15) {
							selectedTypeface = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");
							dialog.dismiss();
						}

						textPreview.setTypeface(selectedTypeface);
					}
				});

				dialog.show();
			}
		});

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deselectStickers();
				// Empty text keeps the dialog open and shows a toast. Otherwise the sticker is
				// added and the dialog closes. In both cases saveLayout is made visible.
				if (textInput.getText().toString().length() > 0) {
					addTextSticker(textInput.getText().toString(), selectedTypeface, textColor);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
				}

				if (saveLayout.getVisibility() == View.GONE) {
					saveLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deselectStickers();
				dialog.dismiss();
			}
		});

		color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deselectStickers();
				// The picker opens at the current textColor. The chosen colour updates the static
				// field, so it also applies to the next text dialog.
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(AddGrettings.this, textColor, new ColorPickerDialog.ColorPickedListener() {
					@Override
					public void onColorPicked(Integer color) {
						textColor = color;
						textPreview.setTextColor(textColor);
					}
				});
				colorPickerDialog.setTitle("Pick a color");
				colorPickerDialog.show();
			}
		});

		dialog.show();
	}

	// The new sticker's layer index is the sticker view's child count at the moment it is added.
	// setConstrained(true) is applied to the whole sticker view, not just this sticker.
	public void addTextSticker(String text, Typeface selectedTypeface,	int color) {

		TextSticker textSticker = new TextSticker(this);
		textSticker.setText(text);
		textSticker.setTypeface(selectedTypeface);
		textSticker.setTextColor(color);
		textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
		textSticker.resizeText();
		textSticker.setLayerIndex(stickerView.getChildCount());


		stickerView.setConstrained(true);
		stickerView.addSticker(textSticker);
	}

	// Unlocks the sticker view and clears its selection. Each toolbar action and several dialog
	// buttons call it first, so no sticker stays selected while another tool opens. In the save
	// path it runs before the snapshot.
	public void deselectStickers() {
		if (stickerView != null) {
			stickerView.setLocked(false);
			stickerView.clearSelection();
		}
	}

	// Decides whether an interstitial comes before sharing. The listener installed here runs when
	// the ad is closed: it counts the showing, restarts the timer, loads the next ad and then
	// calls shareImage. When no ad is shown, shareImage runs at once.
	private void shareAfterAd() {
		if (MainActivity.interstitialAd != null) {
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
					shareImage();
				}
			});
		}

		// Show the interstitial first when the ad policy allows it, otherwise share right away
		if (!MainActivity.adTimerDone && MainActivity.adShownCount == 0  || (MainActivity.adTimerDone && MainActivity.adShownCount > 0) ){
			// This branch is reached on a share before the timer ends while no ad has been shown
			// yet, or on a share after the timer ends once an ad has been shown. A missing or not
			// yet loaded ad falls back to sharing at once.
			if (MainActivity.interstitialAd != null) {
				if (MainActivity.interstitialAd.isLoaded()) {
					MainActivity.interstitialAd.show();
				} else {
					shareImage();
				}
			} else {
				shareImage();
			}
		}else {
			shareImage();
		}
	}
	// Passes the saved file to GalleryShare2 as a string extra named uripath. From API 23 on it
	// uses a FileProvider content URI, whose authority has to match the provider declared for the
	// app; older versions get a plain file URI. Read and write access is granted to each package
	// that resolves this explicit intent.
	private void shareImage() {
		Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);
		Uri imagelocation;
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			imagelocation = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.love_photo_frames.fileprovider", savedFile);
		}else
		imagelocation = Uri.fromFile(savedFile);
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, imagelocation, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.putExtra("uripath", imagelocation.toString());
		startActivity(intent);
	}

	// Adapter for the font list in showTextDialog. Each row, in both the list and the drop-down
	// view, shows the word Love in the font at the same index of fontPaths.
	public class FontListAdapter extends ArrayAdapter<String> {

		public FontListAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		//region Adapter overrides
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}
		//endregion

		View createItemView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and its font is loaded from assets each time.
			final View view = getLayoutInflater().inflate(R.layout.listtext, parent, false);

			TextView textView = (TextView) view.findViewById(R.id.customtext);
			textView.setText("Love");

			// The row's font is its own; only a tap on the row sets the activity's selectedTypeface.
			Typeface rowTypeface = Typeface.createFromAsset(getAssets(), fontPaths[position]);

			textView.setTypeface(rowTypeface);
			return view;
		}
	}
}
