/*
 * Runs under Robolectric in NATIVE graphics mode, so Bitmap, Canvas and getPixel do real pixel
 * work. The blur test draws a hard black-to-white edge between columns 19 and 20 and reads pixels
 * back after StackBlur. The rotation test feeds hand-built two-pointer MotionEvents to the
 * detector and records the angle its listener receives.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.SAINBTOKSLEEM_RotationGestureDetector;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.libs.blur.StackBlur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The blur behind the blurred background and the two-finger turn behind scrapbook rotation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageRulesTest {

    @Test
    public void blurSoftensAnEdgeInPlaceAndKeepsFlatAreas() {
        // A 40 by 10 bitmap with rows all alike, so the only change in colour is the one vertical
        // edge.
        Bitmap b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(b).drawRect(20, 0, 40, 10, white);
        // With the last argument true the call must hand back b itself, so the getPixel reads
        // below see the blurred pixels.
        assertSame(b, StackBlur.blurNatively(b, 4, true));
        // The low byte is blue. On a blur of black and white all channels stay equal, so it stands
        // for brightness; column 19, black before, must now be mixed.
        int edge = b.getPixel(19, 5) & 0xFF;
        assertTrue(edge > 40 && edge < 215);
        // Identical rows stay identical, so top and bottom agree at the edge.
        assertEquals(b.getPixel(19, 0), b.getPixel(19, 9));
        // Columns 0 and 39 lie 19 pixels from the edge, well past radius 4, so they keep their
        // colour.
        assertEquals(Color.BLACK, b.getPixel(0, 5));
        assertEquals(Color.WHITE, b.getPixel(39, 5));
    }

    /**
     * Pointer 0 is fixed at (100,100) to match the first finger's ACTION_DOWN; only the action and
     * pointer 1's position change between calls.
     */
    static MotionEvent event(int action, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 100;
        coords[1].x = x2;
        coords[1].y = y2;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersTurningClockwiseGiveANegativeAngle() {
        // A one-element array lets the anonymous listener store the angle it receives.
        final float[] seen = {0};
        SAINBTOKSLEEM_RotationGestureDetector detector = new SAINBTOKSLEEM_RotationGestureDetector(
                new SAINBTOKSLEEM_RotationGestureDetector.OnRotationGestureListener() {
                    @Override
                    public void OnRotation(SAINBTOKSLEEM_RotationGestureDetector d) {
                        seen[0] = d.getAngle();
                    }
                });
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        detector.onTouchEvent(down);
        // Pointer index 1 goes into the action's pointer-index bits; the second finger lands at
        // (200,100), straight right of the first.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 100));
        // The second finger goes from right of the first to below it: a quarter turn clockwise on screen.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200));
        // The finger moves from (200,100) to (100,200), where screen y grows downward; the
        // detector must report this quarter turn as -90 degrees, within 0.01.
        assertEquals(-90f, seen[0], 0.01f);
    }
}
