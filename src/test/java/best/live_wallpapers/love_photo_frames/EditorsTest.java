/*
 * Robolectric tests that run the love editor (AddGrettings) and the single editor (WaterGrettings)
 * through the same checks, with loops indexing EDITORS by e. setUp seeds the static state both
 * editors read at launch: the picked photo and frame index in both selection classes, the
 * interstitial ad, the ad counter, timer and flag in MainActivity, and a preference that hides the
 * intro dialog. open builds an editor and drains the main looper. shown, resId and draw then read
 * the displayed photo, the resource a drawable was made from, and a view's rendering. Native
 * graphics mode gives real pixels, so colour and size checks can be exact.
 */
package best.live_wallpapers.love_photo_frames;

import static best.live_wallpapers.love_photo_frames.sticker.StickerViewTest.ev;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import best.live_wallpapers.love_photo_frames.appgallery.ImageTouchListener;
import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;
import best.live_wallpapers.love_photo_frames.sticker.StickerView;
import best.live_wallpapers.love_photo_frames.sticker.TextSticker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The jobs of the love (AddGrettings) and single (WaterGrettings) frame editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    /**
     * Read comes before write, matching the two-entry grant results that the denial test passes
     * back.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Index 0 is the love editor and index 1 is the single editor. The per-editor expectation
     * arrays in the tests, such as frames and dirs, use the same order.
     */
    private static final Class<?>[] EDITORS = {AddGrettings.class, WaterGrettings.class};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A 40x40 red bitmap. Tests compare it with assertSame, so the editors must show this very
     * instance and not a copy.
     */
    private Bitmap photo;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Both selection classes get the same bitmap and index, so whichever editor opens finds
        // them.
        LoveFramesSelectionWithAds.selectedBitmap = GreetingSelectionWithAds.selectedBitmap = photo;
        // With index 2 the editors open on add3 or o3. Across these tests, index i shows the frame
        // numbered i + 1.
        LoveFramesSelectionWithAds.selectedIndex = GreetingSelectionWithAds.selectedIndex = 2;
        // The ad has been asked to load; the save test relies on the first save showing it and
        // raising adShownCount to 1.
        MainActivity.interstitialAd = new InterstitialAd(app);
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // These MainActivity fields are static, so they are reset to keep tests from inheriting
        // each other's ad state.
        MainActivity.adShownCount = 0;
        MainActivity.adTimerDone = false;
        // A 30 s timer whose tick and finish do nothing, so running it cannot change anything a
        // test checks.
        MainActivity.adTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long left) {}
            public void onFinish() {}
        };
        // commit writes the value synchronously, so the intro stays hidden before any editor
        // opens; the intro test clears it again.
        app.getSharedPreferences("MyPreference1", 0).edit().putBoolean("show_dialog1", false).commit();
    }

    @SuppressWarnings("unchecked")
    private Activity open(int editor) {
        // The cast is unchecked because EDITORS holds Class<?>; setup takes the activity through
        // create, start, resume and visible.
        Activity a = Robolectric.buildActivity((Class<Activity>) EDITORS[editor]).setup().get();
        // Runs posted work such as layout, so views have sizes when the tests touch or draw them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Bitmap shown(Activity a) {
        // Assumes the photo view holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    private static int resId(Activity a, int id) {
        // The shadow drawable records which resource it was inflated from, so frames are checked
        // by resource id rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap draw(View v) {
        // Needs a laid-out view; a zero width or height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void opensOnPickedFrameAndPhotoWithIntroUntilDontShow() {
        // Clearing the preferences brings back the intro dialog that setUp suppressed.
        app.getSharedPreferences("MyPreference1", 0).edit().clear().commit();
        int[] frames = {R.drawable.add3, R.drawable.o3};
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            assertSame(photo, shown(a));
            assertEquals(frames[e], resId(a, R.id.frame));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // After the loop this is the intro shown by the second editor.
        Dialog intro = ShadowDialog.getLatestDialog();
        ((CheckBox) intro.findViewById(R.id.dontshow)).setChecked(true);
        // OK with "don't show" ticked dismisses the intro and must store the choice: the next
        // editor opens without making a new dialog, so the latest dialog stays the same object.
        intro.findViewById(R.id.checkBox_Ok).performClick();
        assertFalse(intro.isShowing());
        open(0);
        assertSame(intro, ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePhotoDecodesThePickSampledAndTurnedByExif() throws Exception {
        // With storage granted, the change-photo button goes straight to the picker without asking
        // first.
        shadowOf(app).grantPermissions(STORAGE);
        final File jpeg = new File(app.getCacheDir(), "pick.jpg");
        // A 1000x400 image, red on the left half (x below 500) and blue on the right.
        Bitmap wide = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        Canvas c = new Canvas(wide);
        c.clipRect(0, 0, 500, 400);
        c.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // EXIF orientation 6 means the stored image must be turned 90 degrees clockwise to display
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Kept in an array so the anonymous cursor reads whichever path the test sets later.
        final String[] path = {jpeg.getPath()};
        // Every content query now returns a one-row cursor whose column 0 holds the file path, so
        // the picked URI resolves to this file.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path[0]; }
            @Override public void close() {}
        });
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.changphoto).performClick();
            // Also removes the started intent, so the next button tap yields a fresh one.
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(1, pick.requestCode);
            // The returned URI is arbitrary; only the cursor decides which file is decoded.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/7")));
            // 1000x400 on a 470 px tall screen samples by 2; EXIF 6 turns it a quarter right,
            // so the red left half comes on top.
            Bitmap b = shown(a);
            // Sampling by 2 gives 500x200, and the quarter turn makes that 200 wide by 500 tall.
            assertEquals(200, b.getWidth());
            assertEquals(500, b.getHeight());
            // Near the top (y 50) is the red half and near the bottom (y 450) is the blue half,
            // which has little red.
            assertTrue(Color.red(b.getPixel(100, 50)) > 200 && Color.red(b.getPixel(100, 450)) < 60);

            // A pick that can't be decoded is told and keeps the photo, which saturation still uses.
            path[0] = new File(app.getCacheDir(), "gone.jpg").getPath();
            // The path now names a file that does not exist, so decoding fails.
            a.findViewById(R.id.changphoto).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/8")));
            assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
            // The bitmap is the same object as after the good pick, so the failure did not replace
            // or clear it.
            assertSame(b, shown(a));
            // Saturation must start from the 200-wide photo picked earlier, not from the 40 px
            // photo seeded in setUp.
            a.findViewById(R.id.saturation_btn).performClick();
            ((SeekBar) a.findViewById(R.id.saturation)).setProgress(0);
            assertEquals(200, shown(a).getWidth());
            // Restores the good path for the next editor's run.
            path[0] = jpeg.getPath();
        }
    }

    @Test
    public void withoutStorageItAsksInTheWordsOfTheActionAndADenialToasts() {
        // With a rationale due for both permissions, each editor shows its own explanation dialog
        // before asking the system.
        for (String p : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.changphoto).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("To Get Photos from your device, allow Love Photo Frames to Access photos",
                    ((TextView) ask.findViewById(R.id.dialogtext)).getText().toString());
            // Continue asks for the permissions with request code 0.
            ask.findViewById(R.id.continue1).performClick();
            assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
            ((ActivityCompat.OnRequestPermissionsResultCallback) a).onRequestPermissionsResult(0, STORAGE, new int[] {-1, -1});
            // The grant results are both -1 (denied).
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));
            // Storage is still not granted, so save asks too, with wording for saving instead of
            // picking.
            a.findViewById(R.id.save).performClick();
            ask = ShadowDialog.getLatestDialog();
            assertEquals("To Save Image on to your device, allow Love Photo Frames to Save images",
                    ((TextView) ask.findViewById(R.id.dialogtext)).getText().toString());
        }
    }

    @Test
    public void photoDragsAndPinchScalesAboutTheFingersWhileTheFrameDims() {
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            ImageView photoView = a.findViewById(R.id.photo), frame = a.findViewById(R.id.frame);
            // Touching the photo dims the frame over it to alpha 150.
            photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
            assertEquals(150, frame.getImageAlpha());
            // savedMatrix is static on ImageTouchListener and holds the photo matrix captured at
            // touch-down.
            Matrix want = new Matrix(ImageTouchListener.savedMatrix);
            photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 50));
            // The finger moved from (10, 10) to (30, 50), so the photo moves by (20, 40).
            want.postTranslate(20, 40);
            assertMatrix(want, photoView.getImageMatrix());
            // A second finger goes down at (100, 50) as pointer index 1, starting a pinch 70 px
            // wide.
            photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 100, 50));
            photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, -5, 50, 135, 50));
            // The fingers are now 140 px apart (-5 to 135), twice the 70, and both midpoints are
            // (65, 50), so the scale is 2 about that point, on top of the earlier drag.
            want.postScale(2, 2, 65, 50);
            assertMatrix(want, photoView.getImageMatrix());
            photoView.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, -5, 50));
            // Lifting the finger restores the frame to full opacity.
            assertEquals(255, frame.getImageAlpha());
        }
    }

    private static void assertMatrix(Matrix want, Matrix got) {
        float[] w = new float[9], g = new float[9];
        want.getValues(w);
        got.getValues(g);
        // Each of the nine matrix entries may differ by up to 0.01.
        assertArrayEquals(w, g, 0.01f);
    }

    @Test
    public void frameStripChangesFrameAndBorderStripShowsOrHidesOverlay() {
        int[] frames = {R.drawable.add6, R.drawable.o6};
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            ((ViewGroup) a.findViewById(R.id.linear2)).getChildAt(5).performClick();
            // Strip child 5 selects the sixth frame: add6 or o6.
            assertEquals(frames[e], resId(a, R.id.frame));
            ViewGroup borders = a.findViewById(R.id.linear3);
            borders.getChildAt(3).performClick();
            // Border child 3 shows the overlay with b3, and child 0 hides the overlay again.
            assertEquals(View.VISIBLE, a.findViewById(R.id.frame_overley).getVisibility());
            assertEquals(R.drawable.b3, resId(a, R.id.frame_overley));
            borders.getChildAt(0).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.frame_overley).getVisibility());
        }
    }

    @Test
    public void stickerStripAddsDraggableStickersAndTouchingTheFrameDeselects() {
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            // After two taps on the sticker button, the strip must hold 25 sticker choices.
            a.findViewById(R.id.sticker).performClick();
            a.findViewById(R.id.sticker).performClick();
            ViewGroup strip = a.findViewById(R.id.linear1);
            assertEquals(25, strip.getChildCount());
            // Item 4 adds a sticker; the touches below assume it lands at the centre of the
            // sticker view.
            strip.getChildAt(4).performClick();
            ViewGroup capture = a.findViewById(R.id.capturelayout);
            View stickers = a.findViewById(R.id.sticker_view);
            int x = stickers.getWidth() / 2, y = stickers.getHeight() / 2;
            // The capture layout receives the touch first and must handle it, grabbing the sticker
            // under the finger.
            assertTrue(capture.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y)));
            capture.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + 100, y));
            capture.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + 100, y));
            // A fresh touch at the old centre is not taken by the sticker view, so the sticker is
            // no longer there.
            assertFalse(stickers.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y)));
            // The selection border runs along the 64 px sticker's left side, now at x + 68.
            assertEquals(Color.WHITE, draw(stickers).getPixel(x + 67, y));
            // A touch away from the sticker, at (5, 5), deselects it, and the border pixel becomes
            // fully transparent (0).
            capture.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
            assertEquals(0, draw(stickers).getPixel(x + 67, y));
        }
    }

    @Test
    public void textDialogPreviewsFontAndColourAndAddsTheTextSticker() {
        // The typeface expected for font row 3.
        Typeface arabella = Typeface.createFromAsset(app.getAssets(), "fonts/arabella.ttf");
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.text).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView preview = dialog.findViewById(R.id.textpreview);
            // With empty text, OK only toasts and leaves the dialog open.
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.name)).setText("Hi");
            // The preview follows the text field as it is typed.
            assertEquals("Hi", preview.getText().toString());

            dialog.findViewById(R.id.fonts).performClick();
            ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
            // The font list has 16 rows, and each previews the word "Love" in its own typeface.
            assertEquals(16, fonts.getAdapter().getCount());
            for (int i = 0; i < 16; i++) {
                TextView row = fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.customtext);
                assertEquals("Love", row.getText().toString());
                assertNotNull(row.getTypeface());
            }
            fonts.performItemClick(null, 3, 3);
            // Typeface objects from separate loads are not compared directly; instead, the text
            // measured with the preview paint must match a copy of that paint set to arabella.
            Paint want = new Paint(preview.getPaint());
            want.setTypeface(arabella);
            assertEquals(want.measureText("Hi Love"), preview.getPaint().measureText("Hi Love"), 0.01);

            dialog.findViewById(R.id.color).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker instanceof ColorPickerDialog);
            // Colour swatches are tagged with their colour value, so the blue one is found by
            // Color.BLUE.
            picker.getWindow().getDecorView().findViewWithTag(Color.BLUE).performClick();
            // Picking a colour closes the picker and colours the preview.
            assertFalse(picker.isShowing());
            assertEquals(Color.BLUE, preview.getCurrentTextColor());

            // With text entered, OK closes the dialog and adds the sticker.
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            assertFalse(dialog.isShowing());
            // A reference sticker view of the same size gets a centred text sticker with the same
            // text, font and colour. Both must render identically.
            StickerView added = a.findViewById(R.id.sticker_view), same = new StickerView(a, null);
            same.layout(0, 0, added.getWidth(), added.getHeight());
            TextSticker text = new TextSticker(a);
            text.setText("Hi");
            text.setTypeface(arabella);
            text.setTextColor(Color.BLUE);
            text.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            text.resizeText();
            same.addSticker(text);
            assertTrue(draw(added).sameAs(draw(same)));
        }

        // Rows drawn in a font list closed without a tap leave the font unpicked.
        Bitmap[] drawn = new Bitmap[2];
        // Each editor runs twice. Run 0 adds plain text. Run 1 first opens the font list, builds
        // row 15 with getView and closes the list without a tap. Both drawings must match, so
        // drawing a row does not select its font.
        for (int e = 0; e < 2; e++) {
            for (int i = 0; i < 2; i++) {
                Activity a = open(e);
                a.findViewById(R.id.text).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.name)).setText("Hi");
                if (i == 1) {
                    dialog.findViewById(R.id.fonts).performClick();
                    ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
                    fonts.getAdapter().getView(15, null, fonts);
                    ShadowDialog.getLatestDialog().dismiss();
                }
                dialog.findViewById(R.id.dialogButtonOK).performClick();
                drawn[i] = draw(a.findViewById(R.id.sticker_view));
            }
            assertTrue(drawn[0].sameAs(drawn[1]));
        }
    }

    @Test
    public void saturationGreysAtZeroAndRestoresAt256() {
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.saturation_btn).performClick();
            SeekBar bar = a.findViewById(R.id.saturation);
            // At progress 0 the sampled pixel is grey, with red, green and blue equal.
            bar.setProgress(0);
            int p = shown(a).getPixel(5, 5);
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
            // At 256 the photo returns to exactly its original red.
            bar.setProgress(256);
            assertEquals(Color.RED, shown(a).getPixel(5, 5));
        }
    }

    @Test
    public void shadowInsetsPhotoAndFrameThenRestores() {
        // Only the love editor is tested here; photoView and frameView are static fields of
        // AddGrettings.
        AddGrettings a = (AddGrettings) open(0);
        int w = a.screenWidth;
        View button = a.findViewById(R.id.chanebg_shadow), back = a.findViewById(R.id.backshadow);
        button.performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        // Margins scale with screen width; for a width of 1080, the photo's top margin is 200 and
        // the frame's left margin is 35.
        assertEquals((int) (w / 5.4), ((RelativeLayout.LayoutParams) AddGrettings.photoView.getLayoutParams()).topMargin);
        assertEquals((int) (w / 30.857), ((RelativeLayout.LayoutParams) AddGrettings.frameView.getLayoutParams()).leftMargin);
        // A second tap hides the back shadow (INVISIBLE, not GONE) and sets both margins back to
        // 0.
        button.performClick();
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) AddGrettings.photoView.getLayoutParams()).topMargin);
        assertEquals(0, ((RelativeLayout.LayoutParams) AddGrettings.frameView.getLayoutParams()).leftMargin);
    }

    @Test
    public void saveWritesThePngThenTheAdGateThenSharesIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Mounted external storage plus granted permission lets save write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each editor saves into its own folder under LovePhotoFrames.
        String[] dirs = {"Love", "Single"};
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.save).performClick();
            // Exactly one file is written, and it decodes as an image.
            File[] saved = new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames/" + dirs[e]).listFiles();
            assertEquals(1, saved.length);
            assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
            // The first save shows the ready ad; the second comes while adTimer runs, so no ad.
            assertEquals(1, MainActivity.adShownCount);
            Intent share = shadowOf(a).getNextStartedActivity();
            assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
            Uri uri = Uri.parse(share.getStringExtra("uripath"));
            assertEquals("content://best.live_wallpapers.love_photo_frames.fileprovider/external/"
                    + dirs[e] + "/" + saved[0].getName(), uri.toString());

            // Starting the share screen from that intent must show the image. Its share button
            // opens a chooser around an ACTION_SEND of image/png that carries the URI and grants
            // read access to it.
            GalleryShare2 g = Robolectric.buildActivity(GalleryShare2.class, share).setup().get();
            assertNotNull(((ImageView) g.findViewById(R.id.share_image)).getDrawable());
            g.findViewById(R.id.share_button).performClick();
            Intent send = shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        // With an ad due but no interstitial, the save still goes on to sharing.
        MainActivity.interstitialAd = null;
        // adShownCount is reset to 0 so an ad is due, but with no interstitial object the save
        // must skip it and continue.
        MainActivity.adShownCount = 0;
        for (int e = 0; e < 2; e++) {
            Activity a = open(e);
            a.findViewById(R.id.save).performClick();
            assertEquals(GalleryShare2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // A save that can't be written is told, and nothing is shared.
        for (int e = 0; e < 2; e++) {
            // The editor's folder is emptied, deleted and replaced by a plain file of the same
            // name, so the image cannot be written there.
            File dir = new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames/" + dirs[e]);
            for (File f : dir.listFiles()) {
                f.delete();
            }
            assertTrue(dir.delete() && dir.createNewFile());
            Activity a = open(e);
            a.findViewById(R.id.save).performClick();
            // The failure is reported in a toast, and no share screen is started.
            assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
