/*
 * Runs the editor under Robolectric with native graphics on a synthetic photo, and drives the
 * filter and crop screens through their start-for-result requests. Results travel in static fields
 * (Utills.Mainbitmap, SAINBTOKSLEEM_FilterActivity.bmpFiltered,
 * SAINBTOKSLEEM_Crop_ImageActivity.crop and cropBitmap), so each test sets Mainbitmap before
 * building the editor and reads those fields right after the click that fills them. A last test
 * checks that the eighteen filter indices give distinct output.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.FilterHelper;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

/** The editor's filter and crop screens, and the ratio and filter rules under them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFilterJobsTest {

    /** A 160x120 photo whose pixels tell where they are: red = x, green = 2y, blue 90. */
    static SAINBTOKSLEEM_EditActivity editor() {
        // Every pixel's colour encodes its position: red runs 0..159 and green 0..238. This lets
        // later checks tell where a crop or rotation took a pixel from.
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 160; x++)
                b.setPixel(x, y, Color.rgb(x, 2 * y, 90));
        Utills.Mainbitmap = b;
        // Building the activity after setting Mainbitmap is required, because the editor reads it
        // on creation.
        return Robolectric.buildActivity(SAINBTOKSLEEM_EditActivity.class).setup().get();
    }

    static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgMain)).getDrawable()).getBitmap();
    }

    /** Clicks a button that starts a screen for a result and returns that request. */
    static Intent click(Activity from, int button, Class<?> expected) {
        from.findViewById(button).performClick();
        // This consumes the recorded request. The same intent then starts the child screen and
        // later delivers its result back to the editor.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), request.getComponent().getClassName());
        return request;
    }

    @Test
    public void filterJobShowsTheFilteredImageAndCancelKeepsTheShownOne() {
        SAINBTOKSLEEM_EditActivity editor = editor();
        Intent request = click(editor, R.id.btnFilter, SAINBTOKSLEEM_FilterActivity.class);
        SAINBTOKSLEEM_FilterActivity filter = Robolectric.buildActivity(SAINBTOKSLEEM_FilterActivity.class, request).setup().get();
        ((TabLayout) filter.findViewById(R.id.tabFilter)).getTabAt(1).select(); // F2, grayscale
        filter.findViewById(R.id.btnOK).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        Bitmap result = shown(editor);
        // assertSame shows the editor displays the very bitmap the filter screen left in its
        // static field, not a copy.
        assertSame(SAINBTOKSLEEM_FilterActivity.bmpFiltered, result);
        assertEquals(160, result.getWidth());
        assertEquals(120, result.getHeight());
        // (100, 100, 90) turns grey at its luminance.
        int c = result.getPixel(100, 50);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
        // 0.299 × 100 + 0.587 × 100 + 0.114 × 90 = 98.86, which is why 99 is expected, with a
        // tolerance of 2.
        assertEquals(99, Color.red(c), 2);

        request = click(editor, R.id.btnFilter, SAINBTOKSLEEM_FilterActivity.class);
        filter = Robolectric.buildActivity(SAINBTOKSLEEM_FilterActivity.class, request).setup().get();
        ((TabLayout) filter.findViewById(R.id.tabFilter)).getTabAt(2).select();
        filter.findViewById(R.id.btnCancle).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        // After the cancel, the bitmap shown is still the one from the first, accepted filter.
        assertSame(result, shown(editor));
    }

    static SAINBTOKSLEEM_Crop_ImageActivity crop(Intent request) {
        SAINBTOKSLEEM_Crop_ImageActivity crop = Robolectric.buildActivity(SAINBTOKSLEEM_Crop_ImageActivity.class, request).setup().get();
        // The screen sizes the image 500 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return crop;
    }

    static Bitmap done(Activity crop) {
        crop.findViewById(R.id.img_done).performClick();
        return SAINBTOKSLEEM_Crop_ImageActivity.cropBitmap;
    }

    @Test
    public void cropJobCutsTheChosenRatioFromThePhotoAndTheEditorShowsIt() {
        SAINBTOKSLEEM_EditActivity editor = editor();
        Intent request = click(editor, R.id.btnCrop, SAINBTOKSLEEM_Crop_ImageActivity.class);
        SAINBTOKSLEEM_Crop_ImageActivity crop = crop(request);
        Bitmap image = SAINBTOKSLEEM_Crop_ImageActivity.crop;
        // The photo is 160x120, so the crop screen's image keeps the 4:3 ratio, within a small
        // tolerance for scaling.
        assertEquals(4f / 3, (float) image.getWidth() / image.getHeight(), 0.03);

        crop.findViewById(R.id.img_ratio).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layout_ratio).getVisibility());
        crop.findViewById(R.id.btn_2).performClick(); // 2:3
        Bitmap out = done(crop);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // A 2:3 frame on a landscape image takes the full height, so the width is two thirds of
        // it.
        assertEquals(image.getHeight(), out.getHeight());
        assertEquals(2f / 3, (float) out.getWidth() / out.getHeight(), 0.02);
        // The pixels are a full-height strip of the shown photo.
        boolean found = false;
        // Slides a full-height window across the shown image and stops at the first offset whose
        // pixels match the output exactly.
        for (int x = 0; x + out.getWidth() <= image.getWidth() && !found; x++)
            found = Bitmap.createBitmap(image, x, 0, out.getWidth(), out.getHeight()).sameAs(out);
        assertTrue(found);

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertSame(out, shown(editor));
    }

    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The down, two moves and up are 10 ms apart and use the same downTime, so they form a
        // single gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void aRatioKeepsTheFrameWhenDraggedFreeReleasesItAndRotateSwapsTheSides() {
        SAINBTOKSLEEM_EditActivity editor = editor();
        SAINBTOKSLEEM_Crop_ImageActivity crop = crop(click(editor, R.id.btnCrop, SAINBTOKSLEEM_Crop_ImageActivity.class));
        View view = crop.findViewById(R.id.crop_image);
        Bitmap image = SAINBTOKSLEEM_Crop_ImageActivity.crop;
        int w = image.getWidth(), h = image.getHeight();
        // With the view matching the image pixel for pixel, drag coordinates address image pixels
        // directly.
        assertEquals(w, view.getWidth()); // the view holds the image 1:1
        assertEquals(w, done(crop).getWidth()); // free at first: the whole image
        assertEquals(h, SAINBTOKSLEEM_Crop_ImageActivity.cropBitmap.getHeight());

        crop.findViewById(R.id.img_ratio).performClick();
        crop.findViewById(R.id.btn_1).performClick(); // 1:1, the full height in the middle
        // A square of side h, centred, starts at left = (w - h) / 2, so its bottom-right corner is
        // at (left + h, h).
        float left = (w - h) / 2f;
        drag(view, left + h, h, -30, -10);
        Bitmap fixed = done(crop);
        // The frame stays square: dragging that corner by (-30, -10) gives side h - 30, and the
        // 10-pixel vertical move does not make it a rectangle.
        assertEquals(h - 30, fixed.getWidth(), 1);
        assertEquals(fixed.getWidth(), fixed.getHeight());

        crop.findViewById(R.id.img_free).performClick();
        assertEquals(View.GONE, crop.findViewById(R.id.layout_ratio).getVisibility());
        // Starts on the corner as it now stands, (left + h - 30, h - 30), after the previous drag.
        drag(view, left + h - 30, h - 30, -10, -30);
        Bitmap free = done(crop);
        // In free mode each side follows its own axis: h - 30 - 10 wide and h - 30 - 30 high.
        assertEquals(h - 40, free.getWidth(), 1);
        assertEquals(h - 60, free.getHeight(), 1);

        crop.findViewById(R.id.btn_rotate_right).performClick();
        // Rotating right turns the shown image itself, so its width and height swap.
        assertEquals(h, SAINBTOKSLEEM_Crop_ImageActivity.crop.getWidth());
        assertEquals(w, SAINBTOKSLEEM_Crop_ImageActivity.crop.getHeight());
        Bitmap turned = done(crop);
        assertEquals(h, turned.getWidth());
        assertEquals(w, turned.getHeight());
        // The photo's top-left corner (red 0) is now at the top right.
        assertEquals(0, Color.red(turned.getPixel(h - 1, 0)), 8);
        crop.findViewById(R.id.btn_rotate_left).performClick();
        // Rotating left afterwards restores the original width.
        assertEquals(w, SAINBTOKSLEEM_Crop_ImageActivity.crop.getWidth());
    }

    @Test
    public void theEighteenFiltersGiveEighteenDifferentImages() throws Exception {
        // One saturated red, green and blue pixel plus a grey, so a filter that changes any
        // channel changes this 4-pixel output.
        Bitmap small = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        small.setPixels(new int[]{Color.rgb(200, 60, 60), Color.rgb(60, 200, 60), Color.rgb(60, 60, 200),
                Color.rgb(120, 120, 120)}, 0, 4, 0, 0, 4, 1);
        GPUImageView view = new GPUImageView(RuntimeEnvironment.getApplication());
        view.setImage(small);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 18; i++) {
            view.setFilter(FilterHelper.getFilter(RuntimeEnvironment.getApplication(), i));
            int[] px = new int[4];
            view.capture().getPixels(px, 0, 4, 0, 0, 4, 1);
            // The pixel array as a string is the set key; add returns false when two filters
            // produce identical pixels.
            assertTrue("filter " + i + " repeats another", seen.add(Arrays.toString(px)));
            if (i == 0)
                assertEquals(Color.rgb(200, 60, 60), px[0]); // the first tab is the photo as it is
            else
                assertNotEquals(Color.rgb(200, 60, 60), px[0]);
        }
    }
}
