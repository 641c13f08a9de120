/*
 * Exercises the saved-image features: the My Creation grid and its pager viewer, Instant Share,
 * and the editor's save followed by the share screen. Tests seed solid-colour JPEGs in the
 * app-name folder on external storage, then tell which image a screen shows or shares by the
 * colour decoded back through the content resolver. Background loading is awaited with waitFor,
 * which idles the main looper between checks, and delete confirmations are answered through the
 * latest dialog's yes and no buttons.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 12: My Creation grid and viewer, Instant Share, the editor's save and share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesJobsTest {
    /**
     * COLORS[i] is the colour of Image_(i + 1).jpg in the tests that seed three files.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        // Up to 500 rounds, each idling 10 ms of looper time and sleeping 10 ms of real time so
        // background threads can progress: roughly five seconds. The condition is checked once
        // more afterwards, so a timeout fails with "timed out".
        for (int i = 0; i < 500 && !c.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", c.call());
    }

    static File savedDir() {
        // The folder named by app_name on external storage, where the editor writes and My
        // Creation reads.
        return new File(Environment.getExternalStorageDirectory(),
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    static File jpeg(File f, int color) throws Exception {
        // Creates the parent folder first, since the saved-image folder does not exist in a fresh
        // test.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    static boolean near(int c, int want) {
        // A tolerance of 40 is enough here because a solid 40x30 colour drifts little under JPEG.
        return Math.abs(Color.red(c) - Color.red(want)) < 40 && Math.abs(Color.green(c) - Color.green(want)) < 40
                && Math.abs(Color.blue(c) - Color.blue(want)) < 40;
    }

    /** The chooser's ACTION_SEND stream; a content URI is read back through the resolver. */
    static Uri sharedStream(Activity a) {
        // The share button wraps ACTION_SEND in a chooser, so the stream is read from the wrapped
        // intent's EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static int providerColor(Activity a, Uri uri) throws Exception {
        // Accepts only content URIs of the app's provider; pixel (5,5) lies inside every 40x30
        // test image.
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in).getPixel(5, 5);
        }
    }

    static Activity next(Activity from, Class<? extends Activity> cls) {
        // Builds the next activity from the intent actually started, so its extras reach the new
        // screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void answerDelete(boolean yes) {
        // Clicks yes or no on the newest dialog and idles so the click's work finishes; either
        // answer must close the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(yes ? R.id.btnYes : R.id.btnNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    static GridView openMyCreation() throws Exception {
        // Starts from a new home screen each time, so a second call lists files written after the
        // first.
        Activity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreation).performClick();
        Activity grid = next(home, SAINBTOKSLEEM_MyCreationActivity.class);
        final GridView gv = grid.findViewById(R.id.gvCreationImages);
        waitFor(() -> gv.getAdapter() != null);
        return gv;
    }

    @Test
    public void myCreationListsSavedImagesNewestNameFirst() throws Exception {
        // An empty or missing folder gives an empty grid rather than a failure.
        assertEquals(0, openMyCreation().getAdapter().getCount());

        for (int i = 0; i < 3; i++) jpeg(new File(savedDir(), "Image_" + (i + 1) + ".jpg"), COLORS[i]);
        GridView gv = openMyCreation();
        assertEquals(3, gv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Items are full path strings ordered by name, descending: position i holds Image_(3 -
            // i).jpg.
            assertEquals(new File(savedDir(), "Image_" + (3 - i) + ".jpg").getPath(), gv.getAdapter().getItem(i));
        }
        // Getting a cell starts its thumbnail load; the wait proves the decode finishes and is
        // set.
        final ImageView cell = (ImageView) gv.getAdapter().getView(0, null, gv);
        waitFor(() -> cell.getDrawable() != null);
    }

    @Test
    public void viewerSharesSwipesAndDeletes() throws Exception {
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) files[i] = jpeg(new File(savedDir(), "Image_" + (i + 1) + ".jpg"), COLORS[i]);
        // Starts the static empty so no value from another test reaches the viewer.
        Utills.viewUri = null;
        final GridView gv = openMyCreation();
        waitFor(() -> gv.getChildCount() == 3);
        gv.getChildAt(0).performClick(); // Image_3, blue: the pager does not call onPageSelected for it
        Activity grid = (Activity) gv.getContext();
        Activity viewer = next(grid, SAINBTOKSLEEM_ViewImageActivity.class);
        final ViewPager pager = viewer.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        TextView cur = viewer.findViewById(R.id.txtCurImgage);
        assertEquals(0, pager.getCurrentItem());
        // The counter is one-based while the pager is zero-based; the total matches the three
        // files.
        assertEquals("1", cur.getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.txtTotalImgage)).getText().toString());

        // the first image shown, before any swipe
        viewer.findViewById(R.id.btnShare).performClick();
        assertTrue(near(providerColor(viewer, sharedStream(viewer)), Color.BLUE));

        // Page 2 is Image_1, the red one, and the counter shows 3.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", cur.getText().toString());
        viewer.findViewById(R.id.btnShare).performClick();
        assertTrue(near(providerColor(viewer, sharedStream(viewer)), Color.RED));

        viewer.findViewById(R.id.btnDelete).performClick();
        // No keeps the file; yes then deletes only the current image, opens My Creation again and
        // finishes the viewer.
        answerDelete(false);
        assertTrue(files[0].exists());
        viewer.findViewById(R.id.btnDelete).performClick();
        answerDelete(true);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists() && files[2].exists());
        assertNotNull(next(viewer, SAINBTOKSLEEM_MyCreationActivity.class));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void instantSharePicksShowsAndSharesTheImage() throws Exception {
        Activity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        ShadowActivity sa = shadowOf(home);
        home.findViewById(R.id.btnInstantShare).performClick();
        // A 40x30 blue JPEG passed as a file URI; the intrinsic width of 40 shows it is decoded
        // without scaling.
        Uri picked = Uri.fromFile(jpeg(new File(Environment.getExternalStorageDirectory(), "pick.jpg"), Color.BLUE));
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));

        Activity share = next(home, SAINBTOKSLEEM_InstantShareActivity.class);
        ImageView iv = share.findViewById(R.id.iv_image);
        assertEquals(40, iv.getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.btnShare).performClick();
        // Instant share passes on the picked URI unchanged.
        assertEquals(picked, sharedStream(share));
        share.findViewById(R.id.btnBack).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void editorSavesJpegThenShareScreenSharesAndDeletes() throws Exception {
        Bitmap src = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.YELLOW);
        Utills.Mainbitmap = src;
        Intent in = new Intent().putExtra("isFromMain", true);
        final Activity edit = Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Records the thread that draws this extra child when the editor captures its layout for
        // saving.
        final Thread[] drawnOn = new Thread[1];
        SAINBTOKSLEEM_EditActivity.relMain.addView(new View(edit) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
            }
        }, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(() -> edit.isFinishing());
        assertSame(Looper.getMainLooper().getThread(), drawnOn[0]); // captured on the main thread

        Intent toShare = shadowOf(edit).getNextStartedActivity();
        assertEquals(SAINBTOKSLEEM_ShareImageActivity.class.getName(), toShare.getComponent().getClassName());
        // The share screen receives the saved file's path in the ImagePath extra; the name is
        // Image_ followed by digits.
        File saved = new File(toShare.getStringExtra("ImagePath"));
        assertEquals(savedDir(), saved.getParentFile());
        assertTrue(saved.getName().matches("Image_\\d+\\.jpg"));
        Bitmap jpg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(120, jpg.getWidth()); // the opaque photo keeps its edge columns and rows
        assertEquals(80, jpg.getHeight());
        assertTrue(near(jpg.getPixel(jpg.getWidth() / 2, jpg.getHeight() / 2), Color.YELLOW));
        // A toast starting "Image Saved in " confirms the save.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved in "));

        Activity share = Robolectric.buildActivity(SAINBTOKSLEEM_ShareImageActivity.class, toShare).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        assertTrue(near(providerColor(share, sharedStream(share)), Color.YELLOW));
        // The same two-step delete as in the viewer, except that yes returns to the home screen.
        share.findViewById(R.id.btnDelete).performClick();
        answerDelete(false);
        assertTrue(saved.exists());
        share.findViewById(R.id.btnDelete).performClick();
        answerDelete(true);
        assertFalse(saved.exists());
        assertNotNull(next(share, SAINBTOKSLEEM_MainActivity.class));
        assertTrue(share.isFinishing());
    }

    @Test
    public void editorSaveThatFailsKeepsTheEditorOpenAndSaysSo() throws Exception {
        savedDir().createNewFile(); // a file where the folder should be: nothing can be written
        Utills.Mainbitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        final Activity edit = Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class,
                new Intent().putExtra("isFromMain", true)).setup().get();
        edit.findViewById(R.id.btnSave).performClick();
        // Waits for either outcome, so a save that wrongly succeeded would also end the wait and
        // then fail the asserts below.
        waitFor(() -> ShadowToast.getLatestToast() != null || edit.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void trimBitmapCutsTransparentBorders() {
        Bitmap b = Bitmap.createBitmap(20, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.TRANSPARENT);
        // An 8x6 opaque block covering x 5 to 12 and y 4 to 9, surrounded by transparency.
        for (int x = 5; x < 13; x++) for (int y = 4; y < 10; y++) b.setPixel(x, y, Color.MAGENTA);
        b.setPixel(5, 4, Color.CYAN); // marks the block's top-left corner
        Bitmap t = SAINBTOKSLEEM_EditActivity.TrimBitmap(b);
        // The crop starts at the block's marked corner and is exactly the block's size, so no
        // transparent border is left.
        assertEquals(Color.CYAN, t.getPixel(0, 0));
        assertEquals(8, t.getWidth());
        assertEquals(6, t.getHeight());
        for (int x = 0; x < t.getWidth(); x++)
            for (int y = 0; y < t.getHeight(); y++) assertEquals(255, Color.alpha(t.getPixel(x, y)));
    }
}
