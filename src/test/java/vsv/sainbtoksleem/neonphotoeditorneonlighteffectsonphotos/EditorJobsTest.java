/*
 * Drives the home screen and the photo editor under Robolectric with native graphics, and checks
 * each editing job by what it visibly produces: pixels of the shown bitmap, sizes of drawn sticker
 * shapes, text colour and glyph widths, view rotation and alpha. Almost every image starts as the
 * four-colour quadrant bitmap from quad, so a rotation or flip can be read from the colour that
 * lands at the top-left. The editor is reached either through the home activity's activity results
 * or directly by setting Utills.Mainbitmap before building it. After each input the main looper is
 * idled so that posted work runs before anything is asserted.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.sticker.StickerView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.textsticker.TextArt;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.AdjustBitmap;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, from the home screen's camera and gallery buttons to stickers, text, tools, blur. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaStoreImagesMedia.class)
public class EditorJobsTest {

    /**
     * Runs before every test because FileProvider keeps its resolved roots in a static cache;
     * without clearing it, getUriForFile in the gallery test would resolve against an earlier
     * test's storage directory.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

    /** Quadrants: red top-left, blue top-right, green bottom-left, yellow bottom-right. */
    private static Bitmap quad(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] cols = {RED, BLUE, GREEN, YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(cols[i]);
            // i % 2 picks the left or right column and i / 2 the top or bottom row; for 200x150, i
            // = 3 (yellow) fills (100,75)-(200,150). The multiply comes before the divide, so an
            // odd width still splits with no gap between halves.
            c.drawRect((i % 2) * w / 2, (i / 2) * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, p);
        }
        return b;
    }

    /**
     * Writes the quadrant image as a JPEG and only then tags its EXIF orientation, so the stored
     * pixels are never turned and whoever reads the file must apply the rotation itself.
     */
    private static File jpeg(File f, int w, int h, int orientation) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        quad(w, h).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // The orientation tag is added after compress because compress writes no EXIF orientation;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f;
    }

    /**
     * Per-channel tolerance below 60 absorbs JPEG and resampling drift while still telling the
     * four quadrant colours apart; alpha is ignored. For example, (230, 20, 10) counts as RED.
     */
    private static boolean near(int c, int expected) {
        return Math.abs(Color.red(c) - Color.red(expected)) < 60 && Math.abs(Color.green(c) - Color.green(expected)) < 60
                && Math.abs(Color.blue(c) - Color.blue(expected)) < 60;
    }

    /**
     * Advances the main looper's clock by 20 ms, which runs posted tasks and any delayed ones
     * falling due in that window; every touch ends with this so gesture handlers finish before the
     * next event.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static Bitmap shown(Activity a) {
        // Throws ClassCastException if imgMain holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgMain)).getDrawable()).getBitmap();
    }

    private static SAINBTOKSLEEM_EditActivity editor(Bitmap bmp) {
        // The static must be set before setup(), because the activity is created and started
        // inside setup() and the extra isFromMain is true.
        Utills.Mainbitmap = bmp;
        SAINBTOKSLEEM_EditActivity ed = Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class,
                new Intent().putExtra("isFromMain", true)).setup().get();
        idle();
        return ed;
    }

    private static void touch(View v, int action, float x, float y, long time) {
        // Single-pointer event whose down time equals its event time; x and y are in v's own
        // coordinates, and the event is recycled once dispatch returns.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** Down, move in 4 steps, up: a finger drag inside v's coordinates. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // From (100,80) to (30,40) the moves pass (82.5,70), (65,60), (47.5,50), (30,40), 20 ms
        // apart, with the up at t + 100.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x0, y0, t);
        for (int i = 1; i <= 4; i++)
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, t + 20 * i);
        touch(v, MotionEvent.ACTION_UP, x1, y1, t + 100);
    }

    /** Bounds of the pixels of exactly this colour when v is drawn. */
    private static Rect box(View v, int color) {
        Bitmap b = Shots.render(v);
        // Starts inverted (left at the width, right at -1) so the first matching pixel becomes the
        // box; if no pixel matches it keeps left > right and isEmpty() is true, which inEdit
        // relies on. Only exact colour matches count, so blended edge pixels are left out.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) r.union(x, y);
        return r;
    }

    @Test
    public void cameraCaptureOpensEditorWithImageTurnedByExif() throws Exception {
        SAINBTOKSLEEM_MainActivity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        home.findViewById(R.id.btnCamera).performClick();
        ShadowActivity sa = shadowOf(home);
        Intent capture = sa.getNextStartedActivityForResult().intent;
        // Stands in for the camera by writing a 300x200 quadrant JPEG tagged ROTATE_90 to the file
        // the home screen handed to the capture intent, before the result is delivered.
        jpeg(SAINBTOKSLEEM_MainActivity.mFileTemp, 300, 200, ExifInterface.ORIENTATION_ROTATE_90);
        sa.receiveResult(capture, Activity.RESULT_OK, null);

        Intent open = sa.getNextStartedActivity();
        assertEquals(SAINBTOKSLEEM_EditActivity.class.getName(), open.getComponent().getClassName());
        Bitmap img = shown(Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class, open).setup().get());
        // Turned a quarter clockwise, 300x200 becomes 200x300 and the bottom-left green quadrant
        // moves to the top-left.
        assertEquals(200, img.getWidth());
        assertEquals(300, img.getHeight());
        assertTrue(near(img.getPixel(10, 10), GREEN));
    }

    @Test
    public void galleryPickOpensEditorWithLongerSide1800() throws Exception {
        SAINBTOKSLEEM_MainActivity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        ShadowActivity sa = shadowOf(home);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        // an image that can't be read: home stays, says so and opens nothing
        sa.clearNextStartedActivities();
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such.jpg"))));
        assertNull(sa.getNextStartedActivity());
        assertEquals(home.getString(R.string.strloadFail), ShadowToast.getTextOfLatestToast());

        // 600x400 with orientation 1, the normal orientation, so only resizing acts on it.
        File f = jpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 600, 400, 1);
        // A content URI through the app's provider authority; the RealMediaStoreImagesMedia shadow
        // makes MediaStore decode its real bytes.
        Uri uri = FileProvider.getUriForFile(home, home.getPackageName() + ".provider", f);
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent open = sa.getNextStartedActivity();
        Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class, open).setup();
        // The longer side goes from 600 to 1800, a factor of 3, so 400 becomes 1200; pixel
        // (1700,100) lies in the top-right blue quadrant.
        assertEquals(1800, SAINBTOKSLEEM_EditActivity.bmpMain.getWidth());
        assertEquals(1200, SAINBTOKSLEEM_EditActivity.bmpMain.getHeight());
        assertTrue(near(SAINBTOKSLEEM_EditActivity.bmpMain.getPixel(1700, 100), BLUE));
    }

    @Test
    public void stickerCategoriesListTheirFoldersAndStickersMoveTurnAndDelete() throws Exception {
        SAINBTOKSLEEM_EditActivity ed = editor(quad(200, 150));
        RelativeLayout rel = ed.findViewById(R.id.relMain);
        RecyclerView rcv = ed.findViewById(R.id.rcvStickers);
        ed.findViewById(R.id.btnSticker).performClick();
        int[] cats = {R.id.CatSticker1, R.id.CatSticker2, R.id.CatSticker3, R.id.CatSticker4,
                R.id.CatSticker5, R.id.CatSticker6, R.id.CatSticker7};
        String[] folders = {"Neon", "sticker_cat", "sticker_dog", "sticker_flower", "sticker_glasses", "sticker_hair", "sticker_hat"};
        // Walks the categories from last to first so that Neon, category 1, is the one left listed
        // for the sticker steps below.
        for (int i = 6; i >= 0; i--) {
            ed.findViewById(cats[i]).performClick();
            String[] files = ed.getAssets().list(folders[i]);
            // The adapter lists exactly the files in that category's asset folder.
            assertEquals(files.length, rcv.getAdapter().getItemCount());
            int want = colorOf(ed, folders[i] + "/" + files[0]);
            boolean seen = false;
            // Thumbnails load asynchronously, so this polls up to 300 times, idling and sleeping
            // 10 ms each round, until the first cell's bitmap centre has the same colour as the
            // first asset's centre.
            for (int n = 0; n < 300 && !seen; n++) {
                idle();
                Thread.sleep(10);
                ImageView img = rcv.getChildCount() > 0 ? (ImageView) rcv.getChildAt(0).findViewById(R.id.img) : null;
                seen = img != null && img.getDrawable() instanceof BitmapDrawable
                        && colorAtCentre(((BitmapDrawable) img.getDrawable()).getBitmap()) == want;
            }
            assertTrue(folders[i], seen);
        }

        // Neon is listed now: item 1 is a 96x64 oval, item 0 a 96x96 circle
        String[] neon = ed.getAssets().list("Neon");
        int ovalColor = colorOf(ed, "Neon/" + neon[1]);
        // Clicking a cell adds a new StickerView as the last child of relMain.
        rcv.getChildAt(1).performClick();
        idle();
        StickerView a = (StickerView) rel.getChildAt(rel.getChildCount() - 1);
        Rect r = box(a, ovalColor);
        assertEquals(96, r.width(), 3);
        assertEquals(64, r.height(), 3);

        // Dragging from the oval's centre moves the sticker by the same offset, (-70, -40).
        drag(rel, r.centerX(), r.centerY(), r.centerX() - 70, r.centerY() - 40);
        Rect moved = box(a, ovalColor);
        assertEquals(r.centerX() - 70, moved.centerX(), 2);
        assertEquals(r.centerY() - 40, moved.centerY(), 2);

        // handle (bottom-right corner) to a point twice as far, a quarter turn clockwise
        float cx = moved.exactCenterX(), cy = moved.exactCenterY();
        // The handle sits at (+48, +32) from the centre, the corner of the 96x64 bitmap. Turning
        // that vector 90° clockwise with y down gives (-32, +48), and doubling it gives (-64,
        // +96); the oval, now 192x128 and standing upright, should cover about 128 wide by 192
        // tall.
        drag(rel, cx + 48, cy + 32, cx - 64, cy + 96);
        Rect turned = box(a, ovalColor);
        assertEquals(128, turned.width(), 5);
        assertEquals(192, turned.height(), 5);

        // A second sticker takes edit mode and the first one leaves it.
        rcv.getChildAt(0).performClick();
        idle();
        StickerView b = (StickerView) rel.getChildAt(rel.getChildCount() - 1);
        assertEquals(2, SAINBTOKSLEEM_EditActivity.mViews.size());
        assertFalse(inEdit(a));
        assertTrue(inEdit(b));
        // A tap with no movement at the turned oval's centre selects a again and takes b out of
        // edit mode.
        touch(rel, MotionEvent.ACTION_DOWN, cx, cy, SystemClock.uptimeMillis());
        touch(rel, MotionEvent.ACTION_UP, cx, cy, SystemClock.uptimeMillis());
        assertTrue(inEdit(a));
        assertFalse(inEdit(b));

        // the cross sits on the bitmap's top-left corner, now at (+64, -96) from the centre
        touch(rel, MotionEvent.ACTION_DOWN, cx + 64, cy - 96, SystemClock.uptimeMillis());
        touch(rel, MotionEvent.ACTION_UP, cx + 64, cy - 96, SystemClock.uptimeMillis());
        // Touching the cross detaches a from relMain and removes it from the static mViews list,
        // leaving only b.
        assertNull(a.getParent());
        assertEquals(1, SAINBTOKSLEEM_EditActivity.mViews.size());
        assertSame(b, SAINBTOKSLEEM_EditActivity.mViews.get(0));
    }

    private static int colorOf(Activity a, String asset) throws Exception {
        // Decodes the asset and takes its centre pixel; this colour is the fingerprint used to
        // spot that asset in thumbnails and drawn stickers.
        InputStream in = a.getAssets().open(asset);
        Bitmap b = BitmapFactory.decodeStream(in);
        in.close();
        return colorAtCentre(b);
    }

    private static int colorAtCentre(Bitmap b) {
        // Integer centre, e.g. (48, 32) for a 96x64 bitmap.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A sticker in edit draws its red delete circle. */
    private static boolean inEdit(View sticker) {
        // Reuses box with pure red, so any exactly red pixel in the sticker's rendering counts as
        // the delete circle.
        return !box(sticker, Color.RED).isEmpty();
    }

    @Test
    public void textIsAddedAndItsDialogAppliesTextColourAndFont() {
        SAINBTOKSLEEM_EditActivity ed = editor(quad(200, 150));
        RelativeLayout rel = ed.findViewById(R.id.relMain);
        ed.findViewById(R.id.btnText).performClick();
        idle();
        TextArt art = (TextArt) rel.getChildAt(rel.getChildCount() - 1);
        TextView tv = (TextView) art.getChildAt(0);
        assertEquals("Double Tap to Edit", tv.getText().toString());

        // doubleTap fails unless a new dialog is showing, so this also proves the double tap
        // reaches the TextArt through relMain.
        Dialog d = doubleTap(rel, art);
        ((EditText) d.findViewById(R.id.edit1)).setText("Hello");
        d.findViewById(R.id.btnColor).performClick();
        GridView colors = d.findViewById(R.id.gvColor);
        // Passes a null view with position 2, so the colour listener must work from the position
        // alone; the text takes dialogColors[2].
        colors.performItemClick(null, 2, 2);
        assertEquals(ed.dialogColors[2], tv.getCurrentTextColor());
        d.findViewById(R.id.btnFontStyle).performClick();
        GridView fonts = d.findViewById(R.id.gvFont);
        assertEquals(10, fonts.getAdapter().getCount());
        // With a proportional font four M's are wider than four i's, so this difference is nonzero
        // before the font changes.
        float before = tv.getPaint().measureText("MMMM") - tv.getPaint().measureText("iiii");
        fonts.performItemClick(null, 5, 5);
        // position 5 is the monospaced font: every letter as wide
        assertNotEquals(0f, before, 0.5f);
        assertEquals(tv.getPaint().measureText("MMMM"), tv.getPaint().measureText("iiii"), 0.5f);
        d.findViewById(R.id.btn_done).performClick();
        assertEquals("Hello", tv.getText().toString());
        assertFalse(d.isShowing());

        // Each double tap builds a new dialog instead of reusing the earlier one.
        Dialog d2 = doubleTap(rel, art);
        assertNotEquals(d, d2);
        // Pressing done as this dialog opens raises a toast and keeps "Hello", so empty or
        // unchanged input does not overwrite the text.
        d2.findViewById(R.id.btn_done).performClick();
        assertEquals("Please Wtite Text!", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", tv.getText().toString());
    }

    @Test
    public void theDialogEditsTheDoubleTappedTextNotTheNewest() {
        SAINBTOKSLEEM_EditActivity ed = editor(quad(200, 150));
        RelativeLayout rel = ed.findViewById(R.id.relMain);
        ed.findViewById(R.id.btnText).performClick();
        ed.findViewById(R.id.btnText).performClick();
        idle();
        TextArt first = (TextArt) rel.getChildAt(rel.getChildCount() - 2);
        TextArt second = (TextArt) rel.getChildAt(rel.getChildCount() - 1);
        // Moves the second text down by its own height, in its own coordinates, so a double tap at
        // the first one's centre hits only the first.
        drag(second, 10, 10, 10, 10 + second.getHeight()); // moves it off the first one
        Dialog d = doubleTap(rel, first);
        ((EditText) d.findViewById(R.id.edit1)).setText("First");
        d.findViewById(R.id.btnColor).performClick();
        ((GridView) d.findViewById(R.id.gvColor)).performItemClick(null, 2, 2);
        d.findViewById(R.id.btnFontStyle).performClick();
        ((GridView) d.findViewById(R.id.gvFont)).performItemClick(null, 5, 5);
        d.findViewById(R.id.btn_done).performClick();
        TextView tv1 = (TextView) first.getChildAt(0), tv2 = (TextView) second.getChildAt(0);
        assertEquals("First", tv1.getText().toString());
        assertEquals(ed.dialogColors[2], tv1.getCurrentTextColor());
        // The font change went to the first text only; the second keeps its default typeface, text
        // and white colour.
        assertNotEquals(tv2.getTypeface(), tv1.getTypeface());
        assertEquals("Double Tap to Edit", tv2.getText().toString());
        assertEquals(Color.WHITE, tv2.getCurrentTextColor());
    }

    private static Dialog doubleTap(View parent, View v) {
        // getX and getY include translation, so the taps land on v's current centre in the
        // parent's coordinates.
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs: each up 50 ms after its down, the second down 150 ms after the first,
        // short enough to count as a double tap.
        MotionEvent[] es = {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0),
                MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0)};
        Dialog before = ShadowDialog.getLatestDialog();
        for (MotionEvent e : es)
            parent.dispatchTouchEvent(e);
        idle();
        // Compares against the dialog that was latest before the taps, so an older dialog that is
        // still showing cannot pass.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != before && d.isShowing());
        return d;
    }

    @Test
    public void toolsRotateFlipAndFit() {
        SAINBTOKSLEEM_EditActivity ed = editor(quad(200, 150));
        View img = ed.findViewById(R.id.imgMain);
        ed.findViewById(R.id.btnTools).performClick();
        ed.findViewById(R.id.btnLeft).performClick();
        // Left sets the view's rotation to -90; two rights from there give +90, so the buttons
        // turn the ImageView in 90° steps and leave the bitmap as it is.
        assertEquals(-90f, img.getRotation(), 0f);
        ed.findViewById(R.id.btnRight).performClick();
        ed.findViewById(R.id.btnRight).performClick();
        assertEquals(90f, img.getRotation(), 0f);

        ed.findViewById(R.id.btnHoriFlip).performClick();
        // The flips change the bitmap itself: horizontally the top-left becomes blue, then
        // vertically it becomes yellow; exact equality holds because no compression is involved.
        assertEquals(BLUE, shown(ed).getPixel(10, 10));
        ed.findViewById(R.id.btnVertFlip).performClick();
        assertEquals(YELLOW, shown(ed).getPixel(10, 10));
        ed.findViewById(R.id.btnFit).performClick();
        // Fit shows the very bitmapMain object again, unflipped, with red back at the top-left.
        assertSame(SAINBTOKSLEEM_EditActivity.bmpMain, shown(ed));
        assertEquals(RED, shown(ed).getPixel(10, 10));
    }

    @Test
    public void blurAndTransparencyBarsChangeTheShownImage() {
        SAINBTOKSLEEM_EditActivity ed = editor(quad(200, 150));
        ImageView img = ed.findViewById(R.id.imgMain);
        ed.findViewById(R.id.btnBlur).performClick();
        Bitmap sharp = Shots.render(img);
        ((SeekBar) ed.findViewById(R.id.seekBarBlur)).setProgress(10);
        idle();
        assertFalse(sharp.sameAs(Shots.render(img)));

        ed.findViewById(R.id.btnTransprnt).performClick();
        ((SeekBar) ed.findViewById(R.id.seekBarTransparent)).setProgress(4);
        idle();
        assertEquals(100, img.getImageAlpha());
        Bitmap faded = Shots.render(img);
        assertEquals(100, Color.alpha(faded.getPixel(faded.getWidth() / 2, faded.getHeight() / 2)), 2);
    }

    // Rules the camera path rests on

    @Test
    public void exifOrientationTurnsTheBitmap() throws Exception {
        // Each row holds the orientation tag, the expected width and height, and the colour
        // expected at the top-left. A 180° turn puts yellow there, 90° clockwise puts green, and
        // 270° puts blue.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 60, 40, RED},
                {ExifInterface.ORIENTATION_ROTATE_180, 60, 40, YELLOW},
                {ExifInterface.ORIENTATION_ROTATE_90, 40, 60, GREEN},
                {ExifInterface.ORIENTATION_ROTATE_270, 40, 60, BLUE}};
        File dir = Environment.getExternalStorageDirectory();
        for (int[] c : cases) {
            File f = jpeg(new File(dir, "o" + c[0] + ".jpg"), 60, 40, c[0]);
            Bitmap b = AdjustBitmap.adjustImageOrientation(f, BitmapFactory.decodeFile(f.getPath()));
            assertEquals("w " + c[0], c[1], b.getWidth());
            assertEquals("h " + c[0], c[2], b.getHeight());
            assertTrue("top-left " + c[0], near(b.getPixel(3, 3), c[3]));
        }
    }

    @Test
    public void decodeFileSamplesByPowersOfTwoKeepingTheRequestedSize() throws Exception {
        File f = jpeg(new File(Environment.getExternalStorageDirectory(), "big.jpg"), 1600, 1200, 1);
        // {reqHeight, reqWidth, expected width}
        int[][] cases = {{1200, 1600, 1600}, {500, 700, 800}, {290, 390, 400}, {100, 100, 200}};
        for (int[] c : cases)
            assertEquals(c[2], AdjustBitmap.decodeFile(f, c[0], c[1]).getWidth());
    }

    @Test
    public void pickedImagesAreResizedToLongerSide1800() {
        SAINBTOKSLEEM_MainActivity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        // The longer side always becomes 1800 and the ratio is kept: 3000x2000 scales by 0.6 to
        // 1800x1200, the portrait case is the mirror image, and a 900x900 square is enlarged to
        // 1800x1800.
        int[][] cases = {{3000, 2000, 1800, 1200}, {2000, 3000, 1200, 1800}, {900, 900, 1800, 1800}};
        for (int[] c : cases) {
            Bitmap b = home.getResizedBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 1800);
            assertEquals(c[2], b.getWidth());
            assertEquals(c[3], b.getHeight());
        }
    }
}
