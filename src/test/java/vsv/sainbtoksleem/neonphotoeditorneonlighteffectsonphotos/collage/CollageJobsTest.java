/*
 * Robolectric tests that follow each collage job through real activities and dialogs. The jobs are
 * the gallery picker feeding the collage, background colour and pattern, emoticon and text
 * stickers, crop and filter on a selected photo, and saving into the preview that shares and
 * deletes. Photos come from the fake media store. Activities are opened with an intent and polled
 * until the collage view has a size. Helpers tap views, click grid items and scan rendered bitmaps
 * for colours, idling the main looper after each step so dialogs and posted work settle.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.FileProviderRoots;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.SAINBTOKSLEEM_MainActivity;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.Shots;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.colorpick.LineColorPicker;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_Shape;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist.Collage;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog.SAINBTOKSLEEM_ConfigEmoticon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.CollageGeometryTest.touch;

/** The collage jobs: picker, background, stickers, crop/filter, save and preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Runs before each test, so nothing held in FileProviderRoots by an earlier test is seen.
        FileProviderRoots.forget();
    }

    static final int RED = 0xFFE53935, GREEN = 0xFF43A047, BLUE = 0xFF1E88E5;
    final Application app = RuntimeEnvironment.getApplication();

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, 10 ms apart. The final assert turns a timeout into a test failure
        // instead of a silent pass.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SAINBTOKSLEEM_CollageActivity open(Intent intent) throws Exception {
        final SAINBTOKSLEEM_CollageActivity a = Robolectric.buildActivity(SAINBTOKSLEEM_CollageActivity.class, intent).setup().get();
        waitFor(() -> a.collageView != null && a.collageView.getWidth() > 0);
        return a;
    }

    /**
     * Opens in normal mode with an all-zero orientation per id.
     */
    SAINBTOKSLEEM_CollageActivity open(long... ids) throws Exception {
        return open(new Intent(app, SAINBTOKSLEEM_CollageActivity.class).putExtra("photo_id_list", ids)
                .putExtra("photo_orientation_list", new int[ids.length]).putExtra("is_scrap_book", false));
    }

    static void tap(View v, float x, float y) {
        // Unlike the geometry test's tap, this does not move the clock forward first.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of colour segment i of a bar. */
    static void pick(LineColorPicker bar, int i, int count) {
        // Each colour segment is an equal share of the width. With 10 colours and i = 2, x is
        // width * 2.5 / 10.
        tap(bar, bar.getWidth() * (i + 0.5f) / count, bar.getHeight() / 2f);
    }

    static void item(GridView grid, int position) {
        // Builds the item view from the adapter and clicks it, using the position as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean near(int c, int target) {
        // Checks only red, green and blue, each within 24. Alpha is ignored.
        for (int s = 0; s <= 16; s += 8) {
            if (Math.abs(((c >> s) & 0xFF) - ((target >> s) & 0xFF)) > 24) return false;
        }
        return true;
    }

    static boolean has(Bitmap b, int colour) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // True as soon as any pixel is near the colour.
        for (int p : px) if (near(p, colour)) return true;
        return false;
    }

    @Test
    public void homeCollageOpensPickerWhoseSelectionOpensTheCollage() throws Exception {
        long[] ids = FakeMediaStore.install(RED, GREEN, BLUE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SAINBTOKSLEEM_MainActivity home = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
        home.findViewById(R.id.btnCollage).performClick();
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping item 1 a second time deselects it. That leaves 2 of 6, in tap order: photo 2,
        // then photo 0.
        item(grid, 2);
        item(grid, 0);
        item(grid, 1);
        item(grid, 1);
        assertEquals("2/6", ((TextView) picker.findViewById(R.id.txtCount)).getText().toString());
        picker.findViewById(R.id.btnDone).performClick();
        Intent toCollage = shadowOf(picker).getNextStartedActivity();
        assertEquals(SAINBTOKSLEEM_CollageActivity.class.getName(), toCollage.getComponent().getClassName());
        assertArrayEquals(new long[]{ids[2], ids[0]}, toCollage.getLongArrayExtra("photo_id_list"));
        assertArrayEquals(new int[]{0, 0}, toCollage.getIntArrayExtra("photo_orientation_list"));
        assertFalse(toCollage.getBooleanExtra("is_scrap_book", true));
        assertTrue(picker.isFinishing());
        SAINBTOKSLEEM_CollageActivity collage = open(toCollage);
        assertEquals(2, collage.mBitmapList.length);
        // The collage loads the photos in the picked order, so blue comes first.
        assertTrue(near(collage.mBitmapList[0].getPixel(5, 5), BLUE));
        assertTrue(near(collage.mBitmapList[1].getPixel(5, 5), RED));
    }

    @Test
    public void pickerNeedsOnePhotoAndStopsAtSix() {
        FakeMediaStore.install(RED, GREEN, BLUE, RED, GREEN, BLUE, RED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("scrap_book", true)).setup().get();
        // Done with nothing picked starts nothing and keeps the picker open.
        picker.findViewById(R.id.btnDone).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
        GridView grid = picker.findViewById(R.id.gridGallery);
        // Seven taps select only six, and the scrap_book flag is passed on as is_scrap_book.
        for (int i = 0; i < 7; i++) item(grid, i);
        assertEquals("6/6", ((TextView) picker.findViewById(R.id.txtCount)).getText().toString());
        picker.findViewById(R.id.btnDone).performClick();
        Intent toCollage = shadowOf(picker).getNextStartedActivity();
        assertEquals(6, toCollage.getLongArrayExtra("photo_id_list").length);
        assertTrue(toCollage.getBooleanExtra("is_scrap_book", false));
    }

    @Test
    public void thePhotosThatLoadedChooseTheLayoutTabs() throws Exception {
        FakeMediaStore.install(RED);
        SAINBTOKSLEEM_CollageActivity a = open(1, 2); // photo 2 can no longer be read
        assertEquals(1, a.collageView.shapeLayoutList.get(0).shapeArr.length);
        // Only the photo that loaded counts, so the single-photo row of tabs is used.
        assertEquals(Collage.collageIconArray[0].length, a.tabsStyle.getTabCount());
    }

    @Test
    public void colourBarAndPatternDialogRepaintTheBackground() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(FakeMediaStore.install(RED, GREEN));
        int[] pallete = app.getResources().getIntArray(R.array.color_items);
        a.findViewById(R.id.clgMain_color).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lineColorPickLL).getVisibility());
        pick((LineColorPicker) a.findViewById(R.id.lineColorPick), 2, pallete.length);
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        // The corner of the drawing area is outside the shrunken collage: background only.
        int x = v.offsetX + 2, y = v.offsetY + 2;
        assertEquals(pallete[2], Shots.render(v).getPixel(x, y));

        // Creates the app's data folder, which the pattern tile, temp.png, is written into.
        new File("/data/data/" + a.getPackageName()).mkdirs();
        a.findViewById(R.id.clgMain_pattern).performClick();
        assertTrue(a.dialogPattern.isShowing());
        ((TabLayout) a.dialogPattern.findViewById(R.id.tabsEmoticon)).getTabAt(1).select();
        GridView grid = a.dialogPattern.findViewById(R.id.gridPageFragment);
        assertEquals(R.mipmap.heart1, grid.getAdapter().getItem(0));
        item(grid, 2);
        assertFalse(a.dialogPattern.isShowing());
        Bitmap tile = BitmapFactory.decodeFile("/data/data/" + a.getPackageName() + "/temp.png");
        Bitmap shot = Shots.render(v);
        // Along 64 px of that row, the background repeats the tile taken modulo its size, so the
        // pattern is tiled from the view's origin.
        for (int dx = 0; dx < 64; dx += 3) {
            int tx = (x + dx) % tile.getWidth(), ty = y % tile.getHeight();
            assertEquals(tile.getPixel(tx, ty), shot.getPixel(x + dx, y));
        }
    }

    @Test
    public void emoticonAndTextDialogsAddStickers() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(FakeMediaStore.install(RED));
        a.findViewById(R.id.clgMain_icon).performClick();
        GridView grid = a.dialogEmoticon.findViewById(R.id.gridPageFragment);
        // Picking an item adds one sticker and closes the dialog.
        item(grid, 0); // first tab, never chosen: its own set still loads
        assertEquals(1, a.rlMainSticker.getChildCount());
        assertFalse(a.dialogEmoticon.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(has(Shots.render(a.rlMainSticker), 0xFFFFEB3B)); // emoticon_smile art
        a.findViewById(R.id.clgMain_icon).performClick();
        ((TabLayout) a.dialogEmoticon.findViewById(R.id.tabsEmoticon)).getTabAt(4).select();
        assertEquals(SAINBTOKSLEEM_ConfigEmoticon.tabTitles[4][0], grid.getAdapter().getItem(0));
        item(grid, 1);
        assertEquals(2, a.rlMainSticker.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(has(Shots.render(a.rlMainSticker), 0xFFE91E63)); // sticker_love art

        int[] pallete = app.getResources().getIntArray(R.array.color_items);
        a.findViewById(R.id.clgMain_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = a.dialogText;
        EditText edt = d.findViewById(R.id.edtMain);
        ((LinearLayout) d.findViewById(R.id.llListText)).getChildAt(1).performClick();
        assertEquals("#Happy", edt.getText().toString());
        edt.setText("Hi");
        pick((LineColorPicker) d.findViewById(R.id.lineColorPick1), 2, pallete.length);
        assertEquals(pallete[2], edt.getCurrentTextColor());
        ((SeekBar) d.findViewById(R.id.sbTextSize)).setProgress(60);
        assertEquals(60f, edt.getTextSize(), 0.01f);
        Typeface before = edt.getTypeface();
        ((TabLayout) d.findViewById(R.id.tabsStyle)).getTabAt(2).select();
        assertNotSame(before, edt.getTypeface());
        shadowOf(Looper.getMainLooper()).idle();
        // OK adds the text as a third sticker. Cancel closes without adding one.
        d.findViewById(R.id.btnOK).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, a.rlMainSticker.getChildCount());

        a.findViewById(R.id.clgMain_text).performClick();
        d.findViewById(R.id.btnCancle).performClick();
        assertFalse(d.isShowing());
        assertEquals(3, a.rlMainSticker.getChildCount());
    }

    @Test
    public void cropAndFilterDialogsReplaceTheSelectedPhoto() throws Exception {
        SAINBTOKSLEEM_CollageActivity a = open(FakeMediaStore.install(RED, GREEN));
        SAINBTOKSLEEM_CollageActivity.CollageView v = a.collageView;
        SAINBTOKSLEEM_Shape shape = v.shapeLayoutList.get(v.currentCollageIndex).shapeArr[0];
        tap(v, shape.bounds.centerX(), shape.bounds.centerY());
        assertEquals(0, a.shapeIndex);
        assertEquals(View.VISIBLE, a.findViewById(R.id.HoriLayTools).getVisibility());

        a.findViewById(R.id.btn_laytools_crop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog crop = ShadowDialog.getLatestDialog();
        View civ = a.cropImageView;
        Bitmap photo = a.mBitmapList[0];
        // The photo is fitted and centred in the crop view with scale s, so (right, bottom) is its
        // lower-right corner on screen.
        float s = Math.min((float) civ.getWidth() / photo.getWidth(), (float) civ.getHeight() / photo.getHeight());
        float right = (civ.getWidth() + photo.getWidth() * s) / 2, bottom = (civ.getHeight() + photo.getHeight() * s) / 2;
        // Dragging from just inside that corner to the view's centre shrinks the crop in both
        // directions.
        touch(civ, MotionEvent.ACTION_DOWN, right - 1, bottom - 1);
        touch(civ, MotionEvent.ACTION_MOVE, civ.getWidth() / 2f, civ.getHeight() / 2f);
        touch(civ, MotionEvent.ACTION_UP, civ.getWidth() / 2f, civ.getHeight() / 2f);
        crop.findViewById(R.id.btnOK).performClick();
        Bitmap cropped = shape.getBitmap();
        assertTrue(cropped.getWidth() < photo.getWidth() && cropped.getHeight() < photo.getHeight());

        a.findViewById(R.id.btn_laytools_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((TabLayout) filter.findViewById(R.id.tabFilter)).getTabAt(3).select();
        // Filter tab 3 replaces the photo with a new bitmap whose centre is no longer red.
        filter.findViewById(R.id.btnOK).performClick();
        Bitmap filtered = shape.getBitmap();
        assertNotSame(cropped, filtered);
        assertFalse(near(filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2), RED));
    }

    @Test
    public void saveWritesTheCollageThatPreviewSharesAndDeletes() throws Exception {
        final SAINBTOKSLEEM_CollageActivity a = open(FakeMediaStore.install(RED, GREEN));
        a.findViewById(R.id.btnSaveMain).performClick();
        waitFor(a::isFinishing);
        Intent toPreview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        File file = new File(toPreview.getStringExtra(Config1.URI_BURFER));
        // The JPEG lands in a folder named after the app in external storage, named Image_ plus
        // digits.
        assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)),
                file.getParentFile());
        assertTrue(file.getName().matches("Image_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertTrue(has(saved, RED) && has(saved, GREEN));

        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(saved.getWidth(), shown.getWidth());
        p.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser whose wrapped intent is ACTION_SEND with a stream.
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        p.findViewById(R.id.btnDelete).performClick();
        // Confirming delete removes the saved file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(file.exists());
    }

    @Test
    public void aSaveThatFailsKeepsTheCollageOpenAndSaysSo() throws Exception {
        // a file where the folder should be: nothing can be written
        new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).createNewFile();
        final SAINBTOKSLEEM_CollageActivity a = open(FakeMediaStore.install(RED, GREEN));
        a.findViewById(R.id.btnSaveMain).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null || a.isFinishing());
        // The failed save shows strSaveFail, leaves the activity open and starts no preview.
        assertEquals(app.getString(R.string.strSaveFail), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
