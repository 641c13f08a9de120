/*
 * Robolectric tests with native graphics for the collage screen. Each test fills a fake media
 * store with solid-colour photos and opens the collage activity on them. It then drives the
 * activity with taps, drags, tabs and seek bars. Shapes are read through the view's shape layout
 * list, and pixels are read from renders at collage points mapped through sizeMatrix. Every helper
 * idles the main looper after it acts, so posted UI work has run before anything is asserted. A
 * few tests build Collage and SAINBTOKSLEEM_Shape objects directly to check the geometry without
 * an activity.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.Shots;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_Shape;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_UtilityBitmap;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist.Collage;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist.CollageLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collage geometry: layouts, padding, corners, size, shape tools, delete, save and scrapbook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageGeometryTest {
    /**
     * Opaque ARGB colours for the fake photos. WHITE is -1, which is 0xFFFFFFFF, the colour the
     * tests expect wherever no photo covers the canvas.
     */
    static final int RED = 0xFFE53935, GREEN = 0xFF43A047, BLUE = 0xFF1E88E5, YELLOW = 0xFFFDD835, WHITE = -1;

    static void idle() {
        // Runs every main-looper task that is already due. Delayed tasks wait until the clock
        // moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs one fake photo per colour and passes their ids with an all-zero orientation array
     * of the same length. It then polls up to 500 times, 10 ms apart (about 5 s), until the
     * collage view exists and has a width, because the photos load off the UI thread. The final
     * idle runs whatever was posted once layout finished.
     */
    static SAINBTOKSLEEM_CollageActivity open(boolean scrapBook, int... colours) throws Exception {
        long[] ids = FakeMediaStore.install(colours);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAINBTOKSLEEM_CollageActivity.class)
                .putExtra("photo_id_list", ids).putExtra("photo_orientation_list", new int[ids.length])
                .putExtra("is_scrap_book", scrapBook);
        SAINBTOKSLEEM_CollageActivity a = Robolectric.buildActivity(SAINBTOKSLEEM_CollageActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && (a.collageView == null || a.collageView.getWidth() == 0); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        return a;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both "now". The obtained event comes from a pool, so it is
        // recycled after dispatch.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Half a second after the last touch, so two taps are never a double tap. */
    static void tap(View v, float x, float y) {
        // Moving the looper clock forward also runs any delayed tasks that fall due within those
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * There is a single MOVE straight to the target and no idle between events, so the view sees
     * the whole displacement in one move.
     */
    static void drag(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /**
     * Compares all four bytes, alpha included (shift 24 with >>>), and allows at most 24
     * difference per byte. For example, 0xFFE0403A against RED 0xFFE53935 gives differences 5, 7,
     * 3 and 0, which passes.
     */
    static boolean near(int c, int target) {
        for (int s = 0; s <= 24; s += 8) {
            if (Math.abs(((c >>> s) & 0xFF) - ((target >>> s) & 0xFF)) > 24) return false;
        }
        return true;
    }

    static SAINBTOKSLEEM_Shape[] shapes(SAINBTOKSLEEM_CollageActivity a) {
        // Shapes of the layout whose tab is currently selected.
        return a.collageView.shapeLayoutList.get(a.collageView.currentCollageIndex).shapeArr;
    }

    /** The screen pixel of a collage point (the view draws cells through sizeMatrix). */
    static int at(SAINBTOKSLEEM_CollageActivity a, float x, float y) {
        // Renders the whole mirror layout on every call. The mapped point is truncated to whole
        // pixels.
        float[] p = {x, y};
        a.collageView.sizeMatrix.mapPoints(p);
        return Shots.render(a.rlMainMirror).getPixel((int) p[0], (int) p[1]);
    }

    static void assertPhotos(SAINBTOKSLEEM_CollageActivity a, int... colours) {
        // Checks the centre pixel of each shape's bounds, but only for as many shapes as colours
        // are given.
        for (int i = 0; i < colours.length; i++) {
            RectF b = shapes(a)[i].bounds;
            assertTrue(near(at(a, b.centerX(), b.centerY()), colours[i]));
        }
    }

    static RectF mapped(SAINBTOKSLEEM_Shape s) {
        // The photo's full rectangle pushed through bitmapMatrix gives where it lands in collage
        // coordinates. Under a rotation, mapRect returns the axis-aligned box around it.
        RectF r = new RectF(0, 0, s.getBitmap().getWidth(), s.getBitmap().getHeight());
        s.bitmapMatrix.mapRect(r);
        return r;
    }

    static float value(SAINBTOKSLEEM_Shape s, int index) {
        // Reads one of the nine matrix entries by its Matrix index constant, such as MSCALE_X.
        float[] v = new float[9];
        s.bitmapMatrix.getValues(v);
        return v[index];
    }

    @Test
    public void photosFillTheCellsOfEveryLayoutTabAndRatioTabsReshapeThem() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN, BLUE);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        // Row 2 of collageIconArray holds the tabs for three photos, since rows are indexed by
        // photo count minus one.
        assertEquals(Collage.collageIconArray[2].length, a.tabsStyle.getTabCount());
        // Runs from the last tab down, so the final pass (tab 0) selects a tab other than the
        // previous one.
        for (int tab = a.tabsStyle.getTabCount() - 1; tab >= 0; tab--) {
            a.tabsStyle.getTabAt(tab).select();
            assertEquals(tab, v.currentCollageIndex);
            assertPhotos(a, RED, GREEN, BLUE);
        }
        Bitmap photo = shapes(a)[0].getBitmap();
        ((TabLayout) a.findViewById(R.id.tabsRatio)).getTabAt(9).select(); // 16:9
        // The 16:9 frame in collage units is 320 wide and 320 * 9 / 16 = 180 high, starting at the
        // view's offset. Every layout, not just the shown one, must fit inside it.
        RectF frame = new RectF(v.offsetX, v.offsetY, v.offsetX + 320, v.offsetY + 180);
        for (int l = 0; l < v.shapeLayoutList.size(); l++) {
            for (SAINBTOKSLEEM_Shape s : v.shapeLayoutList.get(l).shapeArr) {
                assertTrue(frame.contains(s.bounds));
            }
        }
        // The third cell still reaches within 10 units of the new bottom edge, so the cells were
        // stretched to the new frame rather than cropped.
        assertTrue(shapes(a)[2].bounds.bottom > frame.bottom - 10);
        // The same Bitmap object means the ratio change reshaped the cells without decoding the
        // photos again.
        assertSame(photo, shapes(a)[0].getBitmap());
        assertPhotos(a, RED, GREEN, BLUE);
    }

    @Test
    public void spaceBarsOpenTheGapRoundTheCornersAndShrinkTheCollage() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN);
        a.tabsStyle.getTabAt(3).select(); // a photo in the middle of a full-frame one
        a.findViewById(R.id.clgMain_space).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSpace).getVisibility());
        // The collage's top edge on screen. The y values below are measured from it.
        int top = a.collageView.offsetY;
        ((SeekBar) a.findViewById(R.id.sb_padding)).setProgress(0);
        // With no padding, the middle cell starts at x 80, so x 78 is still the full-frame red
        // photo and x 82 is already green.
        assertTrue(near(at(a, 78, top + 160), RED));
        assertTrue(near(at(a, 82, top + 160), GREEN));
        // The cleared middle cell (80..240) now keeps a 160 / 250 * 50 = 32 px ring free.
        ((SeekBar) a.findViewById(R.id.sb_padding)).setProgress(50);
        assertTrue(near(at(a, 78, top + 160), RED));
        // x 96 lies inside the 32 px ring (80..112), so only the white canvas shows there.
        assertEquals(WHITE, at(a, 96, top + 160));
        assertTrue(near(at(a, 116, top + 160), GREEN));
        assertTrue(near(at(a, 1, top + 1), RED)); // the full-frame photo keeps its corners
        ((SeekBar) a.findViewById(R.id.sb_round)).setProgress(40);
        // Rounding the corners by 40 clears the full-frame photo's top-left pixel, while the edge
        // at mid-height stays red.
        assertEquals(WHITE, at(a, 1, top + 1));
        assertTrue(near(at(a, 1, top + 160), RED));
        ((SeekBar) a.findViewById(R.id.sb_size)).setProgress(100);
        // A size progress of 100 halves the collage.
        assertEquals(0.5f, a.collageView.sizeScale, 0.001f);
        // Read from the raw render rather than through at(), so these coordinates are screen
        // pixels after the half-size scale.
        Bitmap shot = Shots.render(a.rlMainMirror);
        assertEquals(WHITE, shot.getPixel(60, top + 160));
        assertTrue(near(shot.getPixel(100, top + 160), RED));
    }

    @Test
    public void swappingPhotosKeepsTheGap() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN, BLUE);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        SeekBar space = a.findViewById(R.id.sb_padding);
        a.findViewById(R.id.clgMain_space).performClick();
        space.setProgress(50);
        RectF cell = new RectF(shapes(a)[0].bounds);
        // With the gap at 50, select the first cell, enter swap mode, then tap the second cell to
        // exchange the photos.
        tap(v, cell.centerX(), cell.centerY());
        a.findViewById(R.id.btn_laytools_swap).performClick();
        tap(v, shapes(a)[1].bounds.centerX(), shapes(a)[1].bounds.centerY());
        assertPhotos(a, GREEN, RED, BLUE);
        a.findViewById(R.id.clgMain_space).performClick();
        // The bar is moved to 49 first, because setting the value it already holds would not fire
        // a change. Setting it back to 50 re-applies the padding, which must give the same cell
        // bounds as before the swap.
        space.setProgress(49);
        space.setProgress(50);
        assertEquals(cell, shapes(a)[0].bounds);
    }

    @Test
    public void aTappedPhotoIsChangedByTheToolRowAndDragged() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN, BLUE);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        SAINBTOKSLEEM_Shape s = shapes(a)[0];
        RectF cell = s.bounds;
        // The first tap selects the shape and shows the tool row, and a second tap on it deselects
        // it. The third tap leaves it selected for the tools below.
        tap(v, cell.centerX(), cell.centerY());
        assertEquals(0, a.shapeIndex);
        assertEquals(View.VISIBLE, a.findViewById(R.id.HoriLayTools).getVisibility());
        tap(v, cell.centerX(), cell.centerY());
        assertEquals(-1, a.shapeIndex);
        assertEquals(View.VISIBLE, a.findViewById(R.id.HoriLayMainBtn).getVisibility());
        tap(v, cell.centerX(), cell.centerY());

        a.findViewById(R.id.btn_laytools_inside).performClick();
        // "Inside" fits the photo to the cell's width and centres it, so the strip above it (top +
        // 20) shows white.
        RectF inside = mapped(s);
        assertEquals(cell.width(), inside.width(), 0.01f);
        assertTrue(inside.top > cell.top + 50);
        assertEquals(WHITE, at(a, cell.centerX(), cell.top + 20));
        // "Fill" fits the height instead, so the photo overflows the cell sideways and covers that
        // strip.
        a.findViewById(R.id.btn_laytools_fill).performClick();
        assertTrue(mapped(s).width() > cell.width());
        assertEquals(cell.height(), mapped(s).height(), 0.01f);
        assertTrue(near(at(a, cell.centerX(), cell.top + 20), RED));
        a.findViewById(R.id.btn_laytools_right).performClick();
        // A quarter turn swaps the photo's axes, so the mapped width now equals the cell height.
        // The sine term lands in MSKEW_Y.
        assertEquals(cell.height(), mapped(s).width(), 0.01f);
        assertTrue(value(s, Matrix.MSKEW_Y) > 0);
        a.findViewById(R.id.btn_laytools_left).performClick();
        assertEquals(cell.height(), mapped(s).height(), 0.01f);
        // The horizontal and vertical flips show up as negative scale entries.
        a.findViewById(R.id.btn_laytools_hori).performClick();
        assertTrue(value(s, Matrix.MSCALE_X) < 0);
        a.findViewById(R.id.btn_laytools_verti).performClick();
        assertTrue(value(s, Matrix.MSCALE_Y) < 0);
        float width = mapped(s).width();
        a.findViewById(R.id.btn_laytools_zoomin).performClick();
        // Zoom in scales by 1.1 about the cell's centre, so the centre stays put. Zoom out undoes
        // it exactly.
        assertEquals(width * 1.1f, mapped(s).width(), 0.1f);
        assertEquals(cell.centerX(), mapped(s).centerX(), 0.1f);
        a.findViewById(R.id.btn_laytools_zoomout).performClick();
        assertEquals(width, mapped(s).width(), 0.1f);
        float x = mapped(s).left;
        // Dragging a selected photo moves it by the same 30 units the finger moved.
        drag(v, cell.centerX(), cell.centerY(), cell.centerX() + 30, cell.centerY());
        assertEquals(x + 30, mapped(s).left, 0.01f);

        Bitmap blue = shapes(a)[2].getBitmap();
        // Swap mode announces itself with a toast and waits for a second cell. Tapping the blue
        // cell puts blue first in every layout and in mBitmapList, then leaves swap mode.
        a.findViewById(R.id.btn_laytools_swap).performClick();
        assertEquals(a.getString(R.string.strSWAP), ShadowToast.getTextOfLatestToast());
        tap(v, shapes(a)[2].bounds.centerX(), shapes(a)[2].bounds.centerY());
        for (int l = 0; l < v.shapeLayoutList.size(); l++) {
            assertSame(blue, v.shapeLayoutList.get(l).shapeArr[0].getBitmap());
        }
        assertSame(blue, a.mBitmapList[0]);
        assertFalse(a.swapMode);
    }

    @Test
    public void deleteRebuildsForOnePhotoFewerUntilTheLast() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN, BLUE);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        // Deleting the middle photo after confirming rebuilds the tabs and layouts for two photos
        // (row 1). The remaining photos keep their order, red then blue.
        tap(v, shapes(a)[1].bounds.centerX(), shapes(a)[1].bounds.centerY());
        a.findViewById(R.id.btn_laytools_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(Collage.collageIconArray[1].length, a.tabsStyle.getTabCount());
        assertEquals(Collage.collageIconArray[1].length, v.shapeLayoutList.size());
        for (int l = 0; l < v.shapeLayoutList.size(); l++) {
            SAINBTOKSLEEM_Shape[] layout = v.shapeLayoutList.get(l).shapeArr;
            assertEquals(2, layout.length);
            assertTrue(near(layout[0].getBitmap().getPixel(5, 5), RED));
            assertTrue(near(layout[1].getBitmap().getPixel(5, 5), BLUE));
        }
        assertPhotos(a, RED, BLUE);

        tap(v, shapes(a)[0].bounds.centerX(), shapes(a)[0].bounds.centerY());
        a.findViewById(R.id.btn_laytools_swap).performClick(); // two photos: at once
        assertPhotos(a, BLUE, RED);
        tap(v, shapes(a)[0].bounds.centerX(), shapes(a)[0].bounds.centerY());
        a.findViewById(R.id.btn_laytools_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        // After two deletes only red remains. Deleting the last photo is refused with a toast, and
        // the shape stays.
        assertEquals(1, shapes(a).length);
        assertPhotos(a, RED);
        tap(v, shapes(a)[0].bounds.centerX(), shapes(a)[0].bounds.centerY());
        a.findViewById(R.id.btn_laytools_delete).performClick();
        assertEquals(a.getString(R.string.strCanNotDel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shapes(a).length);
    }

    @Test
    public void saveDrawsGapsCornersMasksAndBackgroundIntoTheJpeg() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(false, RED, GREEN, BLUE, YELLOW);
        a.tabsStyle.getTabAt(3).select(); // 2 x 2, a circle top left and a heart bottom right
        ((SeekBar) a.findViewById(R.id.sb_size)).setProgress(0);
        ((SeekBar) a.findViewById(R.id.sb_padding)).setProgress(50); // inset 32: cells 32..128, 192..288
        ((SeekBar) a.findViewById(R.id.sb_round)).setProgress(30);
        a.findViewById(R.id.btnSaveMain).performClick();
        // Saving runs in the background and ends by finishing the activity. This polls for that
        // for up to about 5 s, then reads the JPEG path from the intent that was started.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        File file = new File(shadowOf(a).getNextStartedActivity().getStringExtra(Config1.URI_BURFER));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Scale from the 320-unit collage to the saved image. The expected points below use
        // collage units.
        float k = saved.getWidth() / 320f;
        assertEquals(saved.getWidth(), saved.getHeight());
        // The white points fall in the 32-unit gaps, in rounded corners and outside the shape
        // masks. The coloured points fall inside each photo.
        int[][] expect = {{80, 80, RED}, {35, 35, WHITE}, {35, 80, RED}, {160, 80, WHITE}, {80, 160, WHITE},
                {240, 80, GREEN}, {195, 35, WHITE}, {240, 35, GREEN}, {80, 240, BLUE}, {240, 240, YELLOW},
                {240, 200, WHITE}};
        for (int[] e : expect) {
            assertTrue(e[0] + "," + e[1], near(saved.getPixel((int) (e[0] * k), (int) (e[1] * k)), e[2]));
        }
    }

    @Test
    public void scrapbookPhotosFloatOverShadowsAndTheirHandlesMoveTurnScaleAndDelete() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(true, RED, GREEN);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        SAINBTOKSLEEM_Shape red = shapes(a)[0], green = shapes(a)[1];
        RectF r = mapped(red);
        // Scrapbook photos start out overlapping.
        assertTrue(RectF.intersects(r, mapped(green)));
        Bitmap shot = Shots.render(a.rlMainMirror);
        int shadow = shot.getPixel((int) r.centerX(), (int) r.top - 4);
        // The pixel 4 units above the red photo must be darker than 230 and grey. Multiplying the
        // blue byte by 0x10101 copies it into red, green and blue, so a value of 200 gives
        // 0xFFC8C8C8.
        assertTrue((shadow & 0xFF) < 230 && near(shadow, (shadow & 0xFF) * 0x10101 | 0xFF000000));
        float overlapX = mapped(green).left + 2;
        // At first green is drawn over red where the two overlap.
        assertTrue(near(shot.getPixel((int) overlapX, (int) r.centerY()), GREEN));

        // Tapping red moves it to the end of the shape array and mBitmapList, which puts it on top
        // in the overlap.
        tap(v, r.left + 10, r.centerY());
        assertSame(red, shapes(a)[1]);
        assertEquals(1, a.shapeIndex);
        assertTrue(near(a.mBitmapList[1].getPixel(5, 5), RED));
        assertTrue(near(Shots.render(a.rlMainMirror).getPixel((int) overlapX, (int) r.centerY()), RED));

        // Dragging the body by (20, 10) moves the mapped centre by the same amount.
        drag(v, r.left + 10, r.centerY(), r.left + 30, r.centerY() + 10);
        float[] c = red.getMappedCenter();
        assertEquals(r.centerX() + 20, c[0], 0.01f);
        assertEquals(r.centerY() + 10, c[1], 0.01f);
        float[] corner = {red.getBitmap().getWidth(), red.getBitmap().getHeight()};
        red.bitmapMatrix.mapPoints(corner);
        float dx = corner[0] - c[0], dy = corner[1] - c[1];
        // The target is the centre plus the corner vector (dx, dy) turned to (-dy, dx) and scaled
        // by 1.5. In screen axes, where y points down, that is a clockwise quarter turn.
        drag(v, corner[0], corner[1], c[0] - 1.5f * dy, c[1] + 1.5f * dx); // a quarter turn clockwise, 1.5x
        assertEquals(1.5f, red.getScale(), 0.01f);
        // At 90 degrees the cosine term is 0 and the sine is positive.
        assertEquals(0, value(red, Matrix.MSCALE_X), 0.01f);
        assertTrue(value(red, Matrix.MSKEW_Y) > 0);

        Matrix greenPlace = new Matrix(green.bitmapMatrix);
        float[] cross = {0, 0};
        // The bitmap's own origin, mapped to the screen, is where this tap lands to delete the
        // photo after confirmation. Green stays behind with its matrix unchanged.
        red.bitmapMatrix.mapPoints(cross);
        tap(v, cross[0], cross[1]);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(1, shapes(a).length);
        assertTrue(near(shapes(a)[0].getBitmap().getPixel(5, 5), GREEN));
        assertEquals(greenPlace, shapes(a)[0].bitmapMatrix);
    }

    @Test
    public void layoutsTileTheFrameAndScrapbookPhotosStayInsideIt() {
        // Builds every layout for 1 to 6 photos, with and without scrapbook mode, on a 120x120
        // frame, without an activity.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        boolean masked = false, cleared = false;
        for (int n = 1; n <= 6; n++) {
            for (boolean scrapBook : new boolean[]{false, true}) {
                Collage collage = Collage.CreateCollage(n, 120, 120, scrapBook);
                assertEquals(Collage.collageIconArray[n - 1].length, collage.collageLayoutList.size());
                // Every photo count offers at least two layouts, and at least as many as there are
                // photos.
                assertTrue(collage.collageLayoutList.size() >= Math.max(2, n));
                for (CollageLayout layout : collage.collageLayoutList) {
                    // Over all the layouts, at least one must use masks and one must have a
                    // cleared cell, so both paths are exercised.
                    masked |= layout.maskPairList != null;
                    cleared |= layout.getClearIndex() >= 0;
                    SAINBTOKSLEEM_Shape[] shapes = new SAINBTOKSLEEM_Shape[n];
                    for (int k = 0; k < n; k++) {
                        shapes[k] = new SAINBTOKSLEEM_Shape(layout.shapeList.get(k), photo, layout.getexceptionIndex(k),
                                0, 0, scrapBook, k, false, null, null, 120);
                        assertTrue(new RectF(0, 0, 120, 120).contains(shapes[k].bounds));
                    }
                    // For normal layouts, a grid sampled every 5 px from (2, 3) must land in
                    // exactly one shape's region. Two is allowed only in a layout with a cleared
                    // cell, where one cell is cut out of another.
                    for (int x = 2; x < 120 && !scrapBook; x += 5) {
                        for (int y = 3; y < 120; y += 5) {
                            int hits = 0;
                            for (SAINBTOKSLEEM_Shape s : shapes) hits += s.region.contains(x, y) ? 1 : 0;
                            assertTrue(hits == 1 || hits == 2 && layout.getClearIndex() >= 0);
                        }
                    }
                    // Scrapbook layouts never carry masks or a cleared cell.
                    assertTrue(!scrapBook || layout.maskPairList == null && layout.getClearIndex() < 0);
                }
            }
        }
        assertTrue(masked && cleared);
    }

    @Test
    public void paddingInsetsEverySideAndTheTapRegionButNotKeptCorners() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        PointF[] rect = {new PointF(0, 0), new PointF(100, 0), new PointF(100, 60), new PointF(0, 60)};
        // The shape is placed at offset (10, 20), so its bounds are the 100x60 rectangle shifted
        // by that offset.
        SAINBTOKSLEEM_Shape s = new SAINBTOKSLEEM_Shape(rect, photo, null, 10, 20, false, 0, false, null, null, 320);
        assertEquals(new RectF(10, 20, 110, 80), s.bounds);
        // For the rectangle the smallest distance is its shorter side, 60. For the right triangle
        // below it is 100 / sqrt(2) = 70.71, the height from the right-angle corner to the
        // hypotenuse.
        assertEquals(60, s.smallestDistance(), 0.01f);
        assertTrue(s.region.contains(12, 22));
        // An inset of 5 pulls every side in, and the tap region follows, so (12, 22) drops out.
        s.scalePath(5, 320, 320);
        assertEquals(new RectF(15, 25, 105, 75), s.bounds);
        assertFalse(s.region.contains(12, 22));
        assertTrue(s.region.contains(16, 26));

        PointF[] triangle = {new PointF(0, 0), new PointF(100, 0), new PointF(0, 100)};
        SAINBTOKSLEEM_Shape t = new SAINBTOKSLEEM_Shape(triangle, photo, null, 0, 0, false, 0, false, null, null, 320);
        assertEquals(70.71f, t.smallestDistance(), 0.01f);
        t.scalePath(10, 320, 320);
        assertEquals(10, t.bounds.left, 0.01f);
        assertEquals(10, t.bounds.top, 0.01f);
        // The hypotenuse x + y = 100 moves in by 10 to x + y = 100 - 10 * sqrt(2). It meets the
        // new top edge, y = 10, at x = 90 - 10 * sqrt(2).
        assertEquals(100 - 10 - 10 * (float) Math.sqrt(2), t.bounds.right, 0.01f);

        // With every side listed as an exception, the inset leaves the rectangle unchanged.
        SAINBTOKSLEEM_Shape kept = new SAINBTOKSLEEM_Shape(rect, photo, new int[]{0, 1, 2, 3}, 0, 0, false, 0,
                false, null, null, 320);
        kept.scalePath(5, 320, 320);
        assertEquals(new RectF(0, 0, 100, 60), kept.bounds);
    }

    @Test
    public void photosDecodeSampledScaledAndTurnedWithinMemory() {
        long[] ids = FakeMediaStore.install(RED);
        Bitmap b = SAINBTOKSLEEM_UtilityBitmap.getScaledBitmapFromId(RuntimeEnvironment.getApplication(), ids[0], 90, 100, false);
        // The fake red photo is decoded at 75 x 100, and its centre is still red.
        assertEquals(75, b.getWidth());
        assertEquals(100, b.getHeight());
        assertTrue(near(b.getPixel(37, 50), RED));
        // An id that was never installed gives null rather than a bitmap.
        assertNull(SAINBTOKSLEEM_UtilityBitmap.getScaledBitmapFromId(RuntimeEnvironment.getApplication(), 99, 0, 100, false));
        // With few photos the size limit is the full 1500. With very many it drops but stays
        // positive.
        assertEquals(1500, SAINBTOKSLEEM_UtilityBitmap.maxSizeForDimension(null, 3, 1500));
        int many = SAINBTOKSLEEM_UtilityBitmap.maxSizeForDimension(null, 100000, 1500);
        assertTrue(many < 1500 && many > 0);
        assertNotEquals(0, SAINBTOKSLEEM_UtilityBitmap.maxSizeForSave(null, 2048));
        // The angle is measured from the second point to the first, in degrees with y pointing
        // down. (11, 11) from (10, 10) is 45, and (10, 0), straight above, is -90.
        assertEquals(45, SAINBTOKSLEEM_UtilityBitmap.pointToAngle(11, 11, 10, 10), 0.01f);
        assertEquals(-90, SAINBTOKSLEEM_UtilityBitmap.pointToAngle(10, 0, 10, 10), 0.01f);
    }
}
