/*
 * Robolectric tests of the Dual_WaterGrettings editor, drawn with native graphics so pixels can be
 * read back. setUp runs AsyncTasks inline and resets MainActivity's static ad state: a freshly
 * loaded interstitial, zero shows, the timer flag cleared and an inert timer. The first gated save
 * therefore shows an ad. open builds the editor for a frame index passed as the imagepos extra and
 * drains the main looper. px, touch, tapItem and inked then read pixels, send touches, tap strip
 * rows and count drawn sticker pixels, while photo picks are answered through the Photos provider.
 */
package best.live_wallpapers.love_photo_frames;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.love_photo_frames.share_classes.GalleryShare2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The dual frame editor as DualFrameSelectionWithAds opens it. Frame 0 has slot 1 on the left
 * half and slot 2 on the right; frame 2 has slot 1 on top and slot 2 below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualEditorTest {

    /**
     * Set by the photo-picking test and read by Photos.query on every query.
     */
    static File pickedFile;
    final Context ctx = RuntimeEnvironment.getApplication();

    /** The gallery's MediaStore: every uri is the file pickedFile. */
    public static class Photos extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order are ignored; the single row holds only
         * the DATA column.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{pickedFile.getPath()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Any AsyncTask runs on the calling thread, so its work is done when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.interstitialAd = new InterstitialAd(ctx);
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        MainActivity.adShownCount = 0;
        MainActivity.adTimerDone = false;
        // Both callbacks do nothing, so starting this timer or letting it run out changes no ad
        // state.
        MainActivity.adTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long l) { }
            public void onFinish() { }
        };
    }

    private Dual_WaterGrettings open(int frame) {
        Dual_WaterGrettings a = Robolectric.buildActivity(Dual_WaterGrettings.class,
                new Intent(ctx, Dual_WaterGrettings.class).putExtra("imagepos", frame)).setup().get();
        // Drains work the editor posted while starting, so its views are laid out and filled
        // before pixels are read.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pixel at fractions fx, fy of the bitmap an ImageView shows. */
    private static int px(Activity a, int id, float fx, float fy) {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        // Fractions are scaled and then truncated: on a 400 px wide bitmap, fx .26 reads column
        // 104. A fraction of 1 would fall one past the last column.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    private static boolean touch(View v, int action, float x, float y) {
        // A bare event with down time and event time 0 and no meta state. The result is whether
        // some view in the tree consumed it.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tapItem(Activity a, int list, int position) {
        // Idling first lets the RecyclerView bind its rows so the holder exists; idling afterwards
        // runs whatever the click posted.
        idle();
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** How many pixels the sticker view draws. */
    private static int inked(Activity a) {
        View v = a.findViewById(R.id.sticker_view);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        // Counts every pixel with non-zero alpha, so an empty sticker view gives 0 and any drawn
        // sticker gives at least 1.
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) != 0) n++;
        return n;
    }

    private void grantStorage() {
        // Grants both storage permissions up front, so no permission request comes between the
        // click and the action.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensOnFrameWithSlotHolesAndPlaceholders() {
        Dual_WaterGrettings a = open(0);
        // The reference colours are read from the drawables themselves instead of being written
        // out as constants.
        int frameColour = BitmapFactory.decodeResource(a.getResources(), R.drawable.d1).getPixel(0, 0);
        int placeholder = BitmapFactory.decodeResource(a.getResources(), R.drawable.swpana).getPixel(64, 64);
        // In frame 0 the border covers the centre but is fully clear (0) at 26% and 74% across,
        // points inside the left and right slots.
        assertEquals(frameColour, px(a, R.id.backimage, .5f, .5f));
        assertEquals(0, px(a, R.id.backimage, .26f, .5f));
        assertEquals(0, px(a, R.id.backimage, .74f, .5f));
        // Each placeholder view shows its image only inside its own slot and is clear over the
        // other slot.
        assertEquals(placeholder, px(a, R.id.dummy1, .26f, .5f));
        assertEquals(0, px(a, R.id.dummy1, .74f, .5f));
        assertEquals(0, px(a, R.id.dummy2, .26f, .5f));
        assertEquals(placeholder, px(a, R.id.dummy2, .74f, .5f));
    }

    @Test
    public void pickedPhotosFillTheirSlotsUpright() throws Exception {
        grantStorage();
        Robolectric.setupContentProvider(Photos.class, "photos");
        // A wide red photo whose EXIF says it is turned: upright it is tall and fills the slot to
        // its top, where a wide one would leave it clear.
        pickedFile = new File(ctx.getCacheDir(), "p.jpg");
        Bitmap wide = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pickedFile)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(pickedFile.getPath());
        // ROTATE_90 tells readers to turn the 80 × 40 pixels by a quarter turn, giving a 40 × 80
        // upright image.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        Dual_WaterGrettings a = open(0);
        // Each row holds the button that starts the pick, the request code expected for it (also
        // its slot number), and the placeholder view the photo lands in.
        int[][] slots = {{R.id.changphoto, 1, R.id.dummy1}, {R.id.saturation_btn, 2, R.id.dummy2}};
        for (int[] s : slots) {
            a.findViewById(s[0]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(s[1], pick.requestCode);
            // Answers the pick as the gallery would, with a uri the Photos provider resolves.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
            // Read 10% down, inside the slot's own half, where only a tall upright photo reaches.
            int p = px(a, s[2], s[1] == 1 ? .26f : .74f, .1f);
            assertEquals(255, Color.alpha(p));
            // JPEG compression shifts the red slightly, so the colour is checked by range rather
            // than for equality.
            assertTrue(Color.red(p) > 200 && Color.green(p) < 50);
        }
        // Slot 1's view stays clear over slot 2 after both picks.
        assertEquals(0, px(a, R.id.dummy1, .74f, .1f));

        // A pick with no cursor to read its path from puts the placeholder back.
        int placeholder = BitmapFactory.decodeResource(a.getResources(), R.drawable.swpana).getPixel(64, 64);
        for (int[] s : slots) {
            a.findViewById(s[0]).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://elsewhere/1")));
            // Read at mid-height, where the placeholder is drawn.
            assertEquals(placeholder, px(a, s[2], s[1] == 1 ? .26f : .74f, .5f));
        }
    }

    @Test
    public void withoutStorageEachActionAsksAndResumesOrToasts() {
        Dual_WaterGrettings a = open(0);
        // Slot 1's photo, slot 2's photo and save, each answered differently below.
        int[] buttons = {R.id.changphoto, R.id.saturation_btn, R.id.save};
        // In the order READ then WRITE: both denied; both granted; read granted but write denied.
        int[][] answers = {{PERMISSION_DENIED, PERMISSION_DENIED}, {PERMISSION_GRANTED, PERMISSION_GRANTED}, {PERMISSION_GRANTED, PERMISSION_DENIED}};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
            // Every storage request here uses request code 0, whichever action triggered it.
            assertEquals(0, ask.requestCode);
            shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers[i]));
            // A denied pick shows the photos toast. A granted one resumes the pending action, so
            // slot 2's pick starts with request code 2. A save whose write is denied shows the
            // save toast.
            if (i == 0) assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));
            if (i == 1) assertEquals(2, shadowOf(a).getNextStartedActivityForResult().requestCode);
            if (i == 2) assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot Save photos"));
        }
    }

    @Test
    public void tapSelectsSlotDragMovesPhotoReleaseCutsIt() {
        Dual_WaterGrettings a = open(0);
        View capture = a.findViewById(R.id.capturelayout), layout1 = a.findViewById(R.id.imagelayout1),
                layout2 = a.findViewById(R.id.imagelayout2), dummy2 = a.findViewById(R.id.dummy2);
        // Both coordinates are scaled by the width alone, so x and y share one scale.
        float s = capture.getWidth();
        // The centre is frame border, so no slot takes the touch and nothing is selected.
        assertFalse(touch(capture, ACTION_DOWN, s * .5f, s * .5f));
        assertEquals(INVISIBLE, layout1.getVisibility());
        // Slot 1 lies beneath slot 2's view, whose clear pixel passes the touch on.
        assertTrue(touch(capture, ACTION_DOWN, s * .26f, s * .5f));
        // Selecting slot 1 shows its edit layout, hides slot 2's and disables slot 2's view.
        assertEquals(VISIBLE, layout1.getVisibility());
        assertEquals(INVISIBLE, layout2.getVisibility());
        assertFalse(dummy2.isEnabled());
        // Before the drag, a point 8% across inside slot 1 is opaque.
        assertEquals(255, Color.alpha(px(a, R.id.dummy1, .08f, .6f)));
        touch(capture, ACTION_DOWN, s * .3f, s * .5f);
        // A 30 px move to the right between down and up.
        touch(capture, ACTION_MOVE, s * .3f + 30, s * .5f);
        touch(capture, ACTION_UP, s * .3f + 30, s * .5f);
        float[] m = new float[9];
        ((ImageView) a.findViewById(R.id.image1)).getImageMatrix().getValues(m);
        // The photo's matrix is moved by exactly the 30 px the finger travelled.
        assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
        // Releasing hides the edit layout again and re-enables slot 2's view.
        assertEquals(INVISIBLE, layout1.getVisibility());
        assertTrue(dummy2.isEnabled());
        // The photo moved right, so the slot's left edge is now clear.
        assertEquals(0, Color.alpha(px(a, R.id.dummy1, .08f, .6f)));
        assertEquals(255, Color.alpha(px(a, R.id.dummy1, .3f, .6f)));
        // With slot 2 enabled again, a touch in its half selects it.
        assertTrue(touch(capture, ACTION_DOWN, s * .74f, s * .5f));
        assertEquals(VISIBLE, layout2.getVisibility());
    }

    @Test
    public void stripsChangeFrameBorderAndAddStickers() {
        Dual_WaterGrettings a = open(0);
        a.findViewById(R.id.chanebg).performClick();
        // Row 2 of the frame strip switches to a frame whose slots lie above and below, so the
        // clear holes move to 27% and 73% down.
        tapItem(a, R.id.recycle, 2);
        int frameColour = BitmapFactory.decodeResource(a.getResources(), R.drawable.d6).getPixel(0, 0);
        // The frame view now shows d6, whose corner colour is the new border colour.
        assertEquals(frameColour, px(a, R.id.frame, .5f, .5f));
        // The former left-slot point is now border.
        assertEquals(frameColour, px(a, R.id.backimage, .26f, .5f));
        assertEquals(0, px(a, R.id.backimage, .5f, .27f));
        assertEquals(0, px(a, R.id.backimage, .5f, .73f));
        // The placeholder views follow the new layout: slot 1's covers the top hole and slot 2's
        // the bottom one.
        assertEquals(255, Color.alpha(px(a, R.id.dummy1, .5f, .27f)));
        assertEquals(0, px(a, R.id.dummy1, .5f, .73f));
        assertEquals(255, Color.alpha(px(a, R.id.dummy2, .5f, .73f)));

        View overlay = a.findViewById(R.id.frame_overley);
        a.findViewById(R.id.chanebg_overley).performClick();
        tapItem(a, R.id.recycle2, 0);
        // Row 0 of the border strip hides the overlay and row 1 shows it again.
        assertEquals(GONE, overlay.getVisibility());
        tapItem(a, R.id.recycle2, 1);
        assertEquals(VISIBLE, overlay.getVisibility());

        a.findViewById(R.id.sticker).performClick();
        // No sticker has been added yet, so the sticker view draws nothing.
        assertEquals(0, inked(a));
        tapItem(a, R.id.recycle3, 0);
        assertTrue(inked(a) > 0);
    }

    @Test
    public void saveWritesPngThenAdGateThenShare() throws Exception {
        grantStorage();
        // External storage is reported as mounted, so the save below can write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dual_WaterGrettings a = open(0);
        a.findViewById(R.id.save).performClick();
        idle();
        // After one save, exactly one image sits in LovePhotoFrames/Dual under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames/Dual").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved PNG has the capture layout's full width.
        assertEquals(a.findViewById(R.id.capturelayout).getWidth(), png.getWidth());
        // The first save passes the ad gate and shows one ad before sharing.
        assertEquals(1, MainActivity.adShownCount);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        // The share screen gets a FileProvider content uri built from the saved file's name.
        assertEquals("content://best.live_wallpapers.love_photo_frames.fileprovider/external/Dual/" + saved[0].getName(),
                share.getStringExtra("uripath"));
        // While the ad timer runs the next save shares without an ad.
        a.findViewById(R.id.save).performClick();
        // Still one: no second ad was shown.
        assertEquals(1, MainActivity.adShownCount);
        assertEquals(GalleryShare2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With an ad due but no interstitial it shares too.
        MainActivity.interstitialAd = null;
        MainActivity.adShownCount = 0;
        a.findViewById(R.id.save).performClick();
        // Still reaches the share screen.
        assertEquals(GalleryShare2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A save that can't be written is told, and nothing is shared.
        for (File f : saved[0].getParentFile().listFiles()) {
            f.delete();
        }
        // The folder is replaced by a plain file of the same name, so the next write has no
        // directory to go into.
        assertTrue(saved[0].getParentFile().delete() && saved[0].getParentFile().createNewFile());
        a.findViewById(R.id.save).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the failed save.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void textDialogAddsATextSticker() {
        // Ink for the plain dialog in slot 0, and for the dialog whose font list was opened in
        // slot 1.
        int[] ink = new int[2];
        for (int i = 0; i < 2; i++) {
            Dual_WaterGrettings a = open(0);
            a.findViewById(R.id.text).performClick();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.name)).setText("Love");
            // Rows drawn in a font list closed without a tap leave the font unpicked.
            if (i == 1) {
                d.findViewById(R.id.fonts).performClick();
                ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
                // Row 15's view is built directly, the way a scrolling list would build it.
                fonts.getAdapter().getView(15, null, fonts);
                ShadowDialog.getLatestDialog().dismiss();
            }
            d.findViewById(R.id.dialogButtonOK).performClick();
            idle();
            assertFalse(d.isShowing());
            ink[i] = inked(a);
        }
        assertTrue(ink[0] > 0);
        // Equal counts show that opening the list without picking left the sticker's rendering
        // unchanged.
        assertEquals(ink[0], ink[1]);
    }

    @Test
    public void slotTakesOnlyTouchesOnOpaquePixels() {
        Dual_WaterGrettings a = open(0);
        ImageView v = new ImageView(a);
        // A 2 × 1 bitmap: the left pixel is red and the right pixel is clear.
        Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.RED);
        v.setImageBitmap(b);
        // Laid out at 100 × 50, each bitmap pixel spans 50 px across, so x 75 lands on the clear
        // pixel and x 25 on the red one.
        v.layout(0, 0, 100, 50);
        // A listener for slot 2, tested on v directly rather than through the editor's views.
        SlotTouchListener slot = new SlotTouchListener(a, 2, v);
        // A touch on a clear pixel is not taken, and slot 2's edit layout stays hidden.
        assertFalse(slot.onTouch(v, MotionEvent.obtain(0, 0, ACTION_DOWN, 75, 25, 0)));
        assertEquals(INVISIBLE, a.findViewById(R.id.imagelayout2).getVisibility());
        assertTrue(slot.onTouch(v, MotionEvent.obtain(0, 0, ACTION_DOWN, 25, 25, 0)));
        assertEquals(VISIBLE, a.findViewById(R.id.imagelayout2).getVisibility());
        // Taking the touch also disables the other slot's view.
        assertFalse(a.findViewById(R.id.dummy1).isEnabled());
    }

    @Test
    public void maskBitmapKeepsOnlyTheMaskedPixels() {
        Dual_WaterGrettings a = open(0);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A 2 × 2 mask whose only opaque pixel is the top-left one.
        Bitmap mask = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        mask.setPixel(0, 0, Color.WHITE);
        Bitmap out = a.maskBitmap(photo, mask);
        // (5, 5) lies under the opaque mask pixel and keeps the photo's blue; (35, 35) lies under
        // a clear one and comes out fully clear.
        assertEquals(Color.BLUE, out.getPixel(5, 5));
        assertEquals(0, out.getPixel(35, 35));
    }
}
