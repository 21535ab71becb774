/*
 * Lets the user compose a square picture from a photo, a chosen frame, an optional border overlay,
 * bitmap stickers and text stickers, then saves it as a PNG and opens a share screen with its URI,
 * sometimes after an interstitial ad. onCreate wires every tool, and each tool first calls
 * clearStickerFocus and hides the other tool strips. originalBitmap is the saturation source, and
 * a picked photo replaces it. pendingAction records whether a storage-permission request came from
 * picking or saving, so onRequestPermissionsResult can resume the right action. savedFile is set
 * by saveBitmap and then read by shareImage.
 */
package best.live_wallpapers.love_photo_frames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.appgallery.ImageTouchListener;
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

/**
 * Handles its own permission results with request code 0, and starts the gallery picker with
 * request code 1 for onActivityResult.
 */
public class WaterGrettings extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Refers to this activity; it serves as the Context for dialogs and permission checks.
	 */
	Context context = WaterGrettings.this;
	Typeface font;
	/**
	 * Static, so clearStickerFocus and other screens can reach the sticker canvas through the
	 * class. It is null until onCreate has run.
	 */
	public static StickerView stickerView;

	/**
	 * Static, so the last colour picked is kept for the next text dialog and also seeds the colour
	 * picker.
	 */
	static int textColor = Color.RED;
	/**
	 * Static handles to the photo, the frame above it and the optional border overlay; all three
	 * are assigned in onCreate.
	 */
	public static ImageView photoView, frameView, frameOverlay;
	/**
	 * Scratch fields for adjustSaturation; each call replaces saturatedBitmap.
	 */
	private Bitmap sourceBitmap, saturatedBitmap;
	Bitmap originalBitmap;

	ImageView saveButton, stickerButton, textButton, backgroundButton, changePhotoButton, saturationButton, backgroundOverlayButton;

	LinearLayout stickerLayout, frameLayout, borderLayout, photoLayout;
	HorizontalScrollView stickerScroll, backgroundScroll, overlayScroll;
	RelativeLayout saveLayout, captureLayout;
	EditText textInput;
	TextView textPreview;
	SeekBar saturationBar;
	/**
	 * Holds the raw seek bar progress. updateSaturation reads the bar itself, not this field.
	 */
	float saturation;
	File savedFile, saveDirectory;
	private Animation slideUpAnimation;
	public int screenWidth, screenHeight;
	int imageWidth, imageHeight, greetingPosition;
	Animation zoomAnimation;
	/**
	 * The SharedPreferences file that stores the intro dialog's "show_dialog1" flag.
	 */
	public final String preferencesName = "MyPreference1";
	/**
	 * Grey tint shown while a toolbar button is pressed. The idle tint below has alpha 0, so
	 * applying it makes the icon look untinted again.
	 */
	private static final int pressTint = Color.argb(155, 185, 185, 185);
	private static final int idleTint = Color.argb(0, 185,185, 185);

	SharedPreferences prefs;
	private Dialog introDialog;
	/**
	 * Set in onActivityResult to the picked image's file path. It is null when the media store
	 * returns no path.
	 */
	String selectedImagePath = "";
	String[] fontPaths = null;
	/**
	 * Frame drawables in thumbnail order. GreetingSelectionWithAds.selectedIndex must be a valid
	 * index into this array, from 0 to 14.
	 */
	static int[]  frameIds = {
			R.drawable.o1,
			R.drawable.o2,
			R.drawable.o3,
			R.drawable.o4,
			R.drawable.o5,
			R.drawable.o6,
			R.drawable.o7,
			R.drawable.o8,
			R.drawable.o9,
			R.drawable.o10,
			R.drawable.o11,
			R.drawable.o12,
			R.drawable.o13,
			R.drawable.o14,
			R.drawable.o15
	};


	/**
	 * Filled in onCreate. Entry 0 stands for no border; the border click handler hides the overlay
	 * for it instead of showing an image.
	 */
	int[] borderIds = null;
	int[] stickerIds = null;
	int maxSize;
	private String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.undergreeting);
		// Runs before the views are looked up. It only builds a Dialog, and its OK button's
		// clearStickerFocus checks the static stickerView for null.
		showIntroDialog();

		saveLayout = (RelativeLayout)findViewById(R.id.relative_save);
		zoomAnimation = AnimationUtils . loadAnimation( getApplicationContext() , R.anim.zoom_enter);

		slideUpAnimation = AnimationUtils . loadAnimation( getApplicationContext() , R.anim.slide_up);

		// The order must match the if chain in the font list's click handler. Row n previews
		// fontPaths[n], and tapping it loads the same asset.
		fontPaths = new String[] { "fonts/font3.ttf", "fonts/font4.ttf", "fonts/font6.ttf", "fonts/arabella.ttf", "fonts/font8.ttf", "fonts/font9.ttf", "fonts/font11.ttf", "fonts/font12.ttf", "fonts/font14.ttf", "fonts/font15.ttf", "fonts/font16.ttf", "fonts/font17.ttf", "fonts/font18.ttf", "fonts/font19.ttf", "fonts/font20.ttf", "fonts/font21.ttf"};
		borderIds = new int[] {
				R.drawable.noborder,
				R.drawable.b1,
				R.drawable.b2,
				R.drawable.b3,
				R.drawable.b4,
				R.drawable.b5,
				R.drawable.b6,
				R.drawable.b7,
				R.drawable.b8,
				R.drawable.b10
		};

		saturationBar = (SeekBar) findViewById(R.id.saturation);
		// Read nowhere.
		maxSize = 1000;
		// Unlocked so the user can move and select stickers; clearStickerFocus also unlocks it
		// each time it runs.
		stickerView = (StickerView) findViewById(R.id.sticker_view);
		stickerView.setLocked(false);
		// The screen width sets both the thumbnail size (width / 5) and the side of the square
		// capture area. For example, a 1080-pixel width gives 216-pixel thumbnails and a 1080x1080
		// capture area.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
		TextView title = (TextView) findViewById(R.id.textname);
		title.setText("Single Frames");
		title.setTypeface(titleFont);

		stickerIds = new int[] { R.mipmap.sticker1, R.mipmap.sticker2,
				R.mipmap.sticker3, R.mipmap.sticker4,
				R.mipmap.sticker5, R.mipmap.sticker6,
				R.mipmap.sticker7, R.mipmap.sticker8,
				R.mipmap.sticker9, R.mipmap.sticker10,
				R.mipmap.sticker11, R.mipmap.sticker12,
				R.mipmap.sticker13, R.mipmap.sticker14,
				R.mipmap.sticker15, R.mipmap.sticker16,
				R.mipmap.sticker17, R.mipmap.sticker18,
				R.mipmap.sticker19, R.mipmap.sticker20,
				R.mipmap.sticker21, R.mipmap.sticker22,
				R.mipmap.sticker23, R.mipmap.sticker24,
				R.mipmap.sticker25 };

		Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.o1);
		// Decodes the first frame only to size it. See updateImageSize for how the width and
		// height fields come out.
		updateImageSize(frameBitmap);
		greetingPosition = getIntent().getIntExtra("greetingspos", R.drawable.o1);
		stickerScroll = (HorizontalScrollView)findViewById(R.id.horiz1);
		backgroundScroll = (HorizontalScrollView)findViewById(R.id.horiz2);
		overlayScroll = (HorizontalScrollView)findViewById(R.id.horiz3);

		backgroundScroll.setVisibility(View.VISIBLE);
		photoView = (ImageView)findViewById(R.id.photo);
		frameView = (ImageView)findViewById(R.id.frame);
		frameOverlay = (ImageView)findViewById(R.id.frame_overley);
		changePhotoButton = (ImageView)findViewById(R.id.changphoto);
		textButton = (ImageView)findViewById(R.id.text);
		stickerButton = (ImageView)findViewById(R.id.sticker);
		saveButton = (ImageView)findViewById(R.id.save);
		backgroundButton = (ImageView)findViewById(R.id.chanebg);
		backgroundOverlayButton = (ImageView)findViewById(R.id.chanebg_overley);
		saturationButton = (ImageView)findViewById(R.id.saturation_btn);
		captureLayout = (RelativeLayout)findViewById(R.id.capturelayout);
		stickerLayout = (LinearLayout)findViewById(R.id.linear1);
		frameLayout = (LinearLayout)findViewById(R.id.linear2);
		borderLayout = (LinearLayout)findViewById(R.id.linear3);
		photoLayout = (LinearLayout)findViewById(R.id.photolayout);
		saveLayout = (RelativeLayout)findViewById(R.id.relative_save);

		// Starts from the bitmap the selection screen left in a static field. The same reference
		// becomes the saturation source.
		photoView.setImageBitmap(GreetingSelectionWithAds.selectedBitmap);
		originalBitmap = GreetingSelectionWithAds.selectedBitmap;

		// Touches on the photo are handed to ImageTouchListener, which is given the frame view.
		photoView.setOnTouchListener(new ImageTouchListener(frameView));
		// Makes the capture area a centred screenWidth-by-screenWidth square, so the saved image
		// is always square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		captureLayout.setLayoutParams(params);

		// Builds one thumbnail per frame, scaled to a fifth of the screen width. position is
		// captured per iteration, so each click sets its own frame.
		for (int i = 0; i < frameIds.length; i++) {
			ImageView bg = new ImageView(getApplicationContext());
			Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), frameIds[i]);
			bg.setBackgroundResource(R.drawable.bg_shadw);
			bg.setImageBitmap(Bitmap.createScaledBitmap(backgroundBitmap, screenWidth / 5, screenWidth / 5, true));
			bg.setPadding(10, 10, 10, 10);
			frameLayout.addView(bg);
			final int position = i;
			bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					frameView.setImageResource(frameIds[position]);
				}
			});
		}
		// Border thumbnails work the same way. Position 0 hides the overlay; any other position
		// shows the overlay with that drawable.
		for (int i = 0; i < borderIds.length; i++) {
			ImageView bg = new ImageView(getApplicationContext());
			final int position = i;
			Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), borderIds[i]);
			bg.setBackgroundResource(R.drawable.bg_shadw);
			bg.setImageBitmap(Bitmap.createScaledBitmap(backgroundBitmap, screenWidth / 5, screenWidth / 5, true));
			bg.setPadding(10, 10, 10, 10);
			borderLayout.addView(bg);
			bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						clearStickerFocus();
						frameOverlay.setVisibility(View.GONE);
					} else {
						clearStickerFocus();
						frameOverlay.setVisibility(View.VISIBLE);
						frameOverlay.setImageResource(borderIds[position]);
					}
				}
			});
		}

		// The touch listeners only swap the press tint. They return false so the event still
		// reaches the click listeners set below.
		backgroundButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					backgroundButton.setColorFilter(pressTint);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					backgroundButton.setColorFilter(idleTint);
				}
				return false;
			}
		});

		saveButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					saveButton.setColorFilter(pressTint);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					saveButton.setColorFilter(idleTint);
				}
				return false;
			}
		});

		stickerButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					stickerButton.setColorFilter(pressTint);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stickerButton.setColorFilter(idleTint);
				}
				return false;
			}
		});

		textButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					textButton.setColorFilter(pressTint);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					textButton.setColorFilter(idleTint);
				}
				return false;
			}
		});

		changePhotoButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					changePhotoButton.setColorFilter(pressTint);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					changePhotoButton.setColorFilter(idleTint);
				}
				return false;
			}
		});

		// Touching the frame drops any sticker selection. Returning false lets other handling of
		// the touch go on.
		frameView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearStickerFocus();
				return false;
			}
		});

		//change photo button click listener
		changePhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				stickerScroll.setVisibility(View.INVISIBLE);
				backgroundScroll.setVisibility(View.INVISIBLE);
				// 0 marks the pending action as picking a photo, so a permission result or
				// rationale dialog knows what to resume or mention.
				pendingAction = 0;
				// Both read and write storage must be granted before the picker opens; otherwise
				// the permission flow starts and resumes the pick if it is granted.
				int readMedia = ActivityCompat.checkSelfPermission(WaterGrettings.this, android.Manifest.permission.READ_EXTERNAL_STORAGE),
						writeMedia = ActivityCompat.checkSelfPermission(WaterGrettings.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if ((readMedia != PackageManager.PERMISSION_GRANTED) ||
						(writeMedia != PackageManager.PERMISSION_GRANTED)) {
					requestStoragePermission();
				} else {
					// Sets a flag on AdPolicy just before the gallery picker is launched, in both
					// places that launch it.
					AdPolicy.pickerRequested = 1;
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1 is the only code that onActivityResult handles.
					startActivityForResult(i, 1);
				}
			}
		});

		//add text button click
		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				backgroundScroll.setVisibility(View.INVISIBLE);
				overlayScroll.setVisibility(View.INVISIBLE);
				stickerScroll.setVisibility(View.INVISIBLE);
				saturationBar.setVisibility(View.GONE);
				showTextDialog();
			}
		});

		//saturation button click
		saturationButton.setOnClickListener(new OnClickListener() {
			// Shows the seek bar in place of the thumbnail strips. Moving the bar calls
			// updateSaturation.
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				backgroundScroll.setVisibility(View.GONE);
				stickerScroll.setVisibility(View.GONE);
				overlayScroll.setVisibility(View.GONE);
				saturationBar.setVisibility(View.VISIBLE);
				saturationBar.startAnimation(slideUpAnimation);
			}
		});

		//select overlay click listener
		backgroundOverlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				photoLayout.setVisibility(View.VISIBLE);
				saturationBar.setVisibility(View.GONE);
				stickerScroll.setVisibility(View.GONE);
				backgroundScroll.setVisibility(View.GONE);
				// Pressing the button again while the overlay strip is visible hides it. Otherwise
				// the strip is shown with the slide-up animation.
				if(overlayScroll.getVisibility() == View.VISIBLE){
					overlayScroll.setVisibility(View.INVISIBLE);
				} else{
					overlayScroll.setVisibility(View.VISIBLE);
					overlayScroll.startAnimation(slideUpAnimation);
				}

			}
		});

		//change background
		backgroundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				photoLayout.setVisibility(View.VISIBLE);
				saturationBar.setVisibility(View.GONE);
				stickerScroll.setVisibility(View.INVISIBLE);
				overlayScroll.setVisibility(View.INVISIBLE);
				if(backgroundScroll.getVisibility() == View.VISIBLE){
					backgroundScroll.setVisibility(View.INVISIBLE);
				} else{
					backgroundScroll.setVisibility(View.VISIBLE);
					backgroundScroll.startAnimation(slideUpAnimation);
				}
			}
		});
		//select sticker click listener

		stickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				backgroundScroll.setVisibility(View.INVISIBLE);
				saturationBar.setVisibility(View.GONE);
				overlayScroll.setVisibility(View.GONE);
				backgroundScroll.setVisibility(View.GONE);
				photoLayout.setVisibility(View.VISIBLE);
				// Pressing the button toggles the sticker strip; the slide-up animation plays only
				// when the strip opens.
				if(stickerScroll.getVisibility() == View.VISIBLE){
					stickerScroll.setVisibility(View.INVISIBLE);
				} else{
					stickerScroll.setVisibility(View.VISIBLE);
					stickerScroll.startAnimation(slideUpAnimation);
				}
				// The thumbnails are built inside the click handler, so the strip is cleared first.
				stickerLayout.removeAllViews();
				// Decodes each sticker and scales it to a fifth of the screen width for its
				// thumbnail.
				for (int i = 0; i < stickerIds.length; i++) {
					final int position = i;
					ImageView bg = new ImageView(getApplicationContext());
					Bitmap backgroundBitmap = BitmapFactory.decodeResource(
							getResources(), stickerIds[i]);

					bg.setImageBitmap(Bitmap.createScaledBitmap(backgroundBitmap,
							screenWidth / 5, screenWidth / 5, true));
					bg.setBackgroundResource(R.drawable.bg_shadw);
					bg.setPadding(5, 5, 5, 5);
					stickerLayout.addView(bg);

					bg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Decodes a fresh full-size bitmap on every tap, so each sticker added
							// has its own bitmap, separate from the thumbnail's scaled copy.
							BitmapSticker sticker = new BitmapSticker(
									BitmapFactory.decodeResource(getResources(), stickerIds[position]));
							stickerView.addSticker(sticker);
						}
					});
				}
			}

		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				stickerScroll.setVisibility(View.INVISIBLE);
				backgroundScroll.setVisibility(View.INVISIBLE);
				overlayScroll.setVisibility(View.INVISIBLE);
				saturationBar.setVisibility(View.GONE);
				// 1 marks the pending action as saving. onRequestPermissionsResult then calls
				// saveCapturedImage instead of opening the picker.
				pendingAction = 1;
				int readCheck = ActivityCompat.checkSelfPermission(WaterGrettings.this, android.Manifest.permission.READ_EXTERNAL_STORAGE),
						writeCheck = ActivityCompat.checkSelfPermission(WaterGrettings.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Saves at once only when both permissions are held. Otherwise saving waits for
				// the permission result.
				if ((readCheck == PackageManager.PERMISSION_GRANTED) && (writeCheck == PackageManager.PERMISSION_GRANTED))
					saveCapturedImage();
				else
					requestStoragePermission();
			}
		});
		int select = GreetingSelectionWithAds.selectedIndex;
		// Shows the frame chosen on the previous screen. An index outside 0 to 14 would throw
		// here.
		frameView.setImageResource(frameIds[select]);

		saturationBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The bar's progress becomes the saturation level in updateSaturation, for example
				// 128 / 256 = 0.5.
				saturation = saturationBar.getProgress();
				updateSaturation();
			}
		});
		// Asks AdManager to load an ad and stores the result in its static preloadedAd field.
		AdManager.preloadedAd = AdManager.getInstance().loadAd(getApplicationContext());
	}

	/**
	 * Shows the intro dialog unless "show_dialog1" was stored as false. Ticking the checkbox
	 * writes false, so the dialog is skipped on later launches.
	 */
	private void showIntroDialog() {
		prefs = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		boolean showDialog = prefs.getBoolean("show_dialog1", true);
		if (showDialog) {
			introDialog = new Dialog(WaterGrettings.this);
			introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialoglayout = inflater.inflate(R.layout.imagegiflayout, null);
			introDialog.setContentView(dialoglayout);
			WindowManager.LayoutParams wmlp1 = introDialog.getWindow().getAttributes();
			wmlp1.width = WindowManager.LayoutParams.MATCH_PARENT;
			introDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
			introDialog.setCancelable(true);
			final CheckBox dontShowBox = (CheckBox) introDialog.findViewById(R.id.dontshow);
			// Only a tick writes the flag. Unticking afterwards leaves false stored.
			dontShowBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						Editor e = prefs.edit();
						e.putBoolean("show_dialog1", false);
						e.apply();
					}
				}
			});
			final Button ok = (Button) introDialog.findViewById(R.id.checkBox_Ok);
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearStickerFocus();
					introDialog.dismiss();
				}
			});

			introDialog.show();
		}
		Editor e = prefs.edit();
		e.apply();
	}

	/**
	 * Always starts again from originalBitmap, so changes don't build up. Progress 256 gives level
	 * 1, the unchanged colours, and progress 0 gives greyscale.
	 */
	private void updateSaturation()
	{
		float level = saturationBar.getProgress() / 256f;
		Bitmap bitmap = adjustSaturation(originalBitmap, level);
		photoView.setImageBitmap(bitmap);
	}

	/**
	 * Draws originalBitmap through a saturation colour matrix into a new ARGB_8888 bitmap the size
	 * of the argument. It also puts the result on photoView and returns it.
	 */
	private Bitmap adjustSaturation(Bitmap bitmap, float saturation)
	{
		sourceBitmap = originalBitmap;
		saturatedBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(saturatedBitmap);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(saturation);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(colorFilter);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		photoView.setImageBitmap(saturatedBitmap);
		return saturatedBitmap;
	}
	/**
	 * 0 means a photo pick is waiting for storage permission, and 1 means a save is. Both click
	 * handlers set it before checking permissions.
	 */
	int pendingAction = 0;
	/**
	 * Captures the square capture area as it is drawn, including the photo, frame, overlay and
	 * stickers, and saves it. Sharing follows only when the save returned a path.
	 */
	public void saveCapturedImage( )
	{
		captureLayout.setDrawingCacheEnabled(true);
		captureLayout.setDrawingCacheBackgroundColor(0xffffff);
		// Copies the drawing cache before the cache is turned off, because turning it off lets the
		// view drop the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
		captureLayout.setDrawingCacheEnabled(false);
		savedPath = saveBitmap(bitmap);
		if (savedPath != null)
			showAdThenShare();
	}

	/**
	 * Shares right away when the rule on adTimerDone and adShownCount says no ad is due.
	 * Otherwise the ad object decides whether sharing happens now or from its listener; without an
	 * ad object it shares at once.
	 */
	private void showAdThenShare() {
		if(MainActivity.interstitialAd != null){
			// The close listener is attached before the decision below. After an ad closes it
			// bumps the shown count, restarts the timer, loads the next ad and then shares.
			MainActivity.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Counted only when an ad is closed, not when sharing happens without an ad.
					MainActivity.adShownCount++;
					MainActivity.adTimer.start();
					final AdRequest adrequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
					MainActivity.interstitialAd.loadAd(adrequest);
					shareImage(); }
			});
		}
		// An ad is due when no ad has been shown and the timer has not run out, or when ads have
		// been shown and it has. For example, the first save shows an ad, which makes the count 1.
		// Saves before the timer ends then share at once, and the next save after it ends shows an
		// ad again.
		if((!MainActivity.adTimerDone && MainActivity.adShownCount == 0) || (MainActivity.adTimerDone && MainActivity.adShownCount > 0)){
			if(MainActivity.interstitialAd != null) {
				// An ad that has not finished loading never blocks sharing; the image is shared
				// right away.
				if (MainActivity.interstitialAd.isLoaded()) {
					MainActivity.interstitialAd.show();
				} else {
					shareImage();
				}
			} else {
				shareImage();
			}
		} else{
			shareImage();
		}
	}

	/**
	 * Precondition: savedFile must hold the file just written by saveBitmap.
	 */
	private void shareImage(){
		Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);
		Uri uri = null;
		// From API 23 on, a FileProvider content URI is used. On older versions a plain file URI
		// is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
			uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.love_photo_frames.fileprovider", savedFile);
		else
			uri = Uri.fromFile(savedFile);
		// The intent names its class explicitly, so this lists the activities that resolve it.
		// Read and write access to the URI is granted to each of their packages.
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// The URI is passed as a string under "uripath".
		intent.putExtra("uripath", uri.toString());
		startActivity(intent);
	}

	/**
	 * Writes to external storage when it is mounted, and to the app's private files directory
	 * otherwise. The name uses a random number from 0 to 9999, drawn again while an older file has
	 * it. Returns null, after telling the user, when the file can't be written.
	 */
	private String saveBitmap(Bitmap bitmap) {
		// Uses external storage only when it is mounted; otherwise the app's private files
		// directory is used.
		boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		File filepath;
		if (isSDPresent) {
			filepath = Environment.getExternalStorageDirectory();
		} else {
			filepath = getFilesDir();
		}
		saveDirectory = new File(filepath.getAbsolutePath() + "/LovePhotoFrames/Single/");
		saveDirectory.mkdirs();
		Random rnd = new Random();
		// nextInt(10000) gives a value from 0 to 9999. The loop below draws again while a file
		// with that name already exists.
		int n = rnd.nextInt(10000);
		String name = "LovePhotoFrames-" + n + ".png";
		savedFile = new File(saveDirectory, name);
		while (savedFile.exists()) {
			savedFile = new File(saveDirectory, "LovePhotoFrames-" + rnd.nextInt(10000) + ".png");
		}
		// A false return from compress is turned into an IOException, so it goes through the same
		// error path as a failed open. For PNG, the quality value 90 has no effect because PNG is
		// lossless.
		try (FileOutputStream out = new FileOutputStream(savedFile)) {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out))
				throw new IOException("PNG not written");
			out.flush();
		} catch (Exception e) {
			System.out.println("ssssssssssssssssssssss error" + e);
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
			return null;
		}
		// Adds the file to the media index so galleries can list it. The callback only logs the
		// path and URI.
		MediaScannerConnection.scanFile(WaterGrettings.this, new String[] { savedFile.toString() } , null,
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
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Handles only the picker's request code. A cancelled pick arrives with null data and is
		// skipped.
		if (requestCode == 1 && data != null) {
			Uri selectedImage = data.getData();
			// Reads the file path from the media store's DATA column. Later decoding and the EXIF
			// reading both need that path.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// No cursor, no row or no file path column leaves no path, and so nothing to decode.
			selectedImagePath = null;
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
			}
			if (cursor != null)
				cursor.close();

			// The first pass reads only the image size. inSampleSize is then chosen so the second
			// pass decodes a smaller bitmap.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(selectedImagePath, options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int screenwidth = metrics.widthPixels;
			int screenheight = metrics.heightPixels;
			// The condition uses the sizes measured in onCreate, which makes the target the longer
			// side of the screen. For a 4000x3000 photo on a 1080x1920 portrait screen, the target
			// is 1920, and 4000 / 1920 rounds to a sample size of 2.
			if (screenWidth >= screenHeight) {
				options.inSampleSize = calculateInSampleSize(options, screenwidth);
			} else {
				options.inSampleSize = calculateInSampleSize(options, screenheight);
			}

			options.inJustDecodeBounds = false;
			Bitmap bitm = BitmapFactory.decodeFile(selectedImagePath, options);
			// A pick that can't be decoded keeps the photo shown before it.
			if (bitm == null) {
				Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
				return;
			}

			// EXIF rotation makes the bitmap upright. Any failure while reading EXIF keeps the
			// bitmap as it was decoded.
			try {
				ExifInterface exif = new ExifInterface(selectedImagePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Matrix matrix = new Matrix();
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						bitm = Bitmap.createBitmap(bitm, 0, 0, bitm.getWidth(), bitm.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						bitm = Bitmap.createBitmap(bitm, 0, 0, bitm.getWidth(), bitm.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						bitm = Bitmap.createBitmap(bitm, 0, 0, bitm.getWidth(), bitm.getHeight(), matrix, true);
						break;
					default:
						// With no rotation, the identity matrix still makes a new bitmap from the
						// decoded one.
						bitm = Bitmap.createBitmap(bitm, 0, 0, bitm.getWidth(), bitm.getHeight(), matrix, true);
						break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// A picked photo becomes the new saturation source. The seek bar keeps its position,
			// and its level is applied to this photo on the bar's next change.
			this.originalBitmap = bitm;
			photoView.setImageBitmap(bitm);
			photoView.invalidate();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code 0 is the storage request made by requestStoragePermission; other codes go to
	 * the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) { // storage permission request
			// Continues only when both permissions come back granted. A shorter result array, such
			// as one from a cancelled request, goes to the denial toast instead.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				// pendingAction decides whether to open the picker or save.
				if (pendingAction == 0) {
					AdPolicy.pickerRequested = 1;
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 1);
				} else {
					saveCapturedImage();
				}
			} else {
				if (pendingAction == 0) {
					Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestStoragePermission() {
		// When neither permission needs a rationale, as on a first request, the system prompt is
		// shown directly. Otherwise an explanation dialog comes first, and its continue button
		// asks again.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		} else {
			final Dialog dialog = new Dialog(WaterGrettings.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.permissions_dialog);
			TextView notnow = (TextView) dialog.findViewById(R.id.notnow);
			TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
			// The dialog text depends on the pending action: 0 for picking a photo, otherwise
			// saving.
			if (pendingAction == 0)
				dialogtext.setText("To Get Photos from your device, allow Love Photo Frames to Access photos");
			else
				dialogtext.setText("To Save Image on to your device, allow Love Photo Frames to Save images");
			TextView next = (TextView) dialog.findViewById(R.id.continue1);
			notnow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pendingAction == 0) {
						Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});
			// Asks for both permissions with request code 0, so the result comes back through the
			// same handler as a direct request.
			next.setOnClickListener( new OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(WaterGrettings.this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Scales the bitmap's shape to a sixth of the screen. For an 800x600 bitmap on a 1080-wide
	 * screen, the width is 180 and the height is (int) (180 * 0.75) = 135. A square bitmap takes a
	 * sixth of each screen side.
	 */
	public void updateImageSize(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		this.imageWidth = -1;
		this.imageHeight = -1;
		if (height > width) {
			this.imageHeight = (this.screenHeight / 6);
			this.imageWidth = ((int) (this.imageHeight * ((float) width / height)));
		} else if (width > height) {
			this.imageWidth = (this.screenWidth / 6);
			this.imageHeight = ((int) (this.imageWidth * ((float) height / width)));
		} else if (height == width) {
			this.imageHeight = (this.screenHeight / 6);
			this.imageWidth = (this.screenWidth / 6);
		}
	}

	/**
	 * Divides the larger image side by size and rounds. For example, 3000 / 1080 = 2.78 gives 3
	 * and 1500 / 1080 = 1.39 gives 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int size) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width >= height) {
			inSampleSize = Math.round((float) width / size);
		} else {
			inSampleSize = Math.round((float) height / size);
		}
		return inSampleSize;
	}

	//show text dialog to add text
	private void showTextDialog() {
		// A new dialog is built on every text-button press. textInput and textPreview are
		// reassigned to this dialog's views, and font and textColor carry over from earlier
		// dialogs.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.addtext_dilouge);
		dialog.setTitle("Enter Your Text");
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		textPreview = (TextView) dialog.findViewById(R.id.textpreview);
		ImageView ok = (ImageView) dialog.findViewById(R.id.dialogButtonOK);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.cancle);
		ImageView color = (ImageView) dialog.findViewById(R.id.color);
		ImageView textfont = (ImageView) dialog.findViewById(R.id.fonts);

		textInput = (EditText) dialog.findViewById(R.id.name);
		// Copies each edit into the preview as it happens, so the preview always shows the typed
		// text.
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String data = textInput.getText().toString();
				textPreview.setText(data);
			}
		});
		textfont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearStickerFocus();
				final Dialog dialog = new Dialog(WaterGrettings.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialoglayout = inflater.inflate(R.layout.listalert,null);
				dialog.setContentView(dialoglayout);
				WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
				wmlp.width =WindowManager.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				ListView lv=(ListView) dialog.findViewById(R.id.dialoglist);
				// Each row shows a sample word in its own font, taken from fontPaths in order.
				lv.setAdapter(new FontListAdapter(WaterGrettings.this, R.layout.listtext, fontPaths));
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						// Every branch loads the same asset as fontPaths[position], so the font
						// picked matches the row's preview. A position past 15 leaves font
						// unchanged.
						if(position == 0){
							font = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
							dialog.dismiss();
						}else if(position == 1){
							font = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
							dialog.dismiss();
						} else if(position == 2){
							font = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
							dialog.dismiss();
						}else if(position == 3){
							font = Typeface.createFromAsset(getAssets(), "fonts/arabella.ttf");
							dialog.dismiss();
						}else if(position == 4){
							font = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
							dialog.dismiss();
						}else if(position == 5){
							font = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
							dialog.dismiss();
						}else if(position == 6){
							font = Typeface.createFromAsset(getAssets(), "fonts/font11.ttf");
							dialog.dismiss();
						}else if(position == 7) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font12.ttf");
							dialog.dismiss();
						}else if(position == 8) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font14.ttf");
							dialog.dismiss();
						}else if(position == 9) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
							dialog.dismiss();
						}else if(position == 10) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font16.ttf");
							dialog.dismiss();
						}else if(position == 11) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font17.ttf");
							dialog.dismiss();
						}else if(position == 12) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font18.ttf");
							dialog.dismiss();
						}else if(position == 13) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font19.ttf");
							dialog.dismiss();
						}else if(position == 14) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font20.ttf");
							dialog.dismiss();
						}else if(position == 15) {
							font = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");
							dialog.dismiss();
						}

						// Runs for every tap, so the preview takes on the font just chosen.
						textPreview.setTypeface(font);
					}
				});
				dialog.show();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearStickerFocus();
				// Empty text shows a toast and keeps the dialog open. Until a font row is tapped,
				// font is null, and that null is passed on as it is.
				if (textInput.getText().toString().length() > 0) {
					addTextSticker(textInput.getText().toString(), font, textColor);
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
				}
				// Makes the save bar visible again if it had been hidden.
				if(saveLayout.getVisibility() == View.GONE){
					saveLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearStickerFocus();
				dialog.dismiss();
			}
		});
		color.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearStickerFocus();
				// The picker opens on the current colour. A pick updates the static textColor and
				// the preview, and the next text sticker uses that colour.
				ColorPickerDialog dialog = new ColorPickerDialog(WaterGrettings.this, textColor,
						new ColorPickerDialog.ColorPickedListener() {
							@Override
							public void onColorPicked(Integer color) {
								textColor = color;
								textPreview.setTextColor(textColor);
							}
						});
				dialog.setTitle("Pick a color");
				dialog.show();
			}
		});
		dialog.show();
	}
	/**
	 * Feeds the font list. Both the list and drop-down rows go through getCustomView, so every row
	 * has the same look.
	 */
	public class FontListAdapter extends ArrayAdapter<String> {
		public FontListAdapter(Context context, int textViewResourceId,
							   String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		/**
		 * Inflates a fresh row each time, without reusing convertView. The row's typeface is its
		 * own; only a tap on a row sets the activity's font field.
		 */
		View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View myView = inflater.inflate(R.layout.listtext, parent, false);
			TextView name = (TextView) myView.findViewById(R.id.customtext);
			name.setText("Love");
			Typeface rowFont = Typeface.createFromAsset(getAssets(),
					fontPaths[position]);
			name.setTypeface(rowFont);
			return myView;
		}
	}

	/**
	 * Builds a centred text sticker from the given text, typeface and colour. Its layer index is
	 * the sticker view's current child count, and the sticker view is constrained before the
	 * sticker is added.
	 */
	public void addTextSticker(String text, Typeface typeface, int color){
		TextSticker sticker = new TextSticker(WaterGrettings.this);
		sticker.setText(text);
		sticker.setTypeface(typeface);
		sticker.setTextColor(color);
		sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
		sticker.resizeText();
		// The child count at the moment of adding becomes this sticker's layer index, so the index
		// grows with each view the sticker view holds.
		sticker.setLayerIndex(stickerView.getChildCount());
		stickerView.setConstrained(true);
		stickerView.addSticker(sticker);
	}

	/**
	 * Unlocks the sticker view and drops its selection. Every tool calls this first, so selection
	 * handles don't appear in a capture.
	 */
	public void clearStickerFocus() {
		StickerView sv = WaterGrettings.stickerView;
		// The static view is null before onCreate assigns it, and this check makes an early call
		// do nothing.
		if (sv != null){
			sv.setLocked(false);
			sv.clearSelection();
		}
	}
}
