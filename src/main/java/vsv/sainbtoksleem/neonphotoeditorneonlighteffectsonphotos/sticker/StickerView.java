/*
 * Draws a bitmap through a single Matrix and edits that matrix from touch input. ACTION_DOWN picks
 * a mode from where the finger lands, ACTION_MOVE changes the matrix according to that mode, and
 * ACTION_UP fires the delete or to-top callback and clears the mode. corners(), near() and
 * isOnSticker() all map between bitmap and view coordinates through the same matrix, so hit tests
 * follow any move, scale or rotation. setImageBitmap must be called before the first layout and
 * setOperationListener before the first touch, because the layout, drawing and touch code read
 * both directly.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

/**
 * One sticker bitmap drawn under a matrix. It fills its parent, so touches outside the sticker
 * return false and reach the views below. In edit it shows a frame and three corner controls:
 * top-left cross deletes, top-right arrow brings it to the top, bottom-right handle scales and
 * rotates around the centre. Dragging the sticker moves it.
 */
public class StickerView extends View {

    /**
     * The mode is held from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. DELETE and TOP only wait
     * for the finger to lift.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, DELETE = 3, TOP = 4;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private boolean isInEdit;
    private OperationListener operationListener;

    /**
     * When true a bitmap larger than half the view's shorter side is scaled down to that size
     * when first placed; when false it keeps its pixel size.
     */
    protected boolean fitOnPlace = true;

    private int mode = NONE;
    /**
     * Touch state carried between events: the last finger position for DRAG, and for HANDLE the
     * finger's last distance from centre and last angle around it.
     */
    private float lastX, lastY, lastLength, lastAngle;
    /**
     * The bitmap centre in view pixels, fixed on ACTION_DOWN on the handle. Scaling and rotating
     * about this point leave it in place, so it stays valid for the whole gesture.
     */
    private final float[] centre = new float[2];
    private final float radius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // radius is both the drawn size of the corner controls and the hit distance used by
        // near().
        radius = Utills.dip2px(context, 12);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Utills.dip2px(context, 1));
        framePaint.setColor(Color.WHITE);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(Utills.dip2px(context, 2));
        glyphPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // The first layout centres the sticker.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old size of 0x0 marks the first layout, so later size changes keep the user's
        // placement. E.g. an 800x400 bitmap in a 1080x1920 view: 800 > 540, so the scale is 0.675,
        // the bitmap is drawn at 540x270 and shifted by (270, 825) to the centre.
        if (oldw == 0 && oldh == 0) {
            float side = Math.max(mBitmap.getWidth(), mBitmap.getHeight());
            float scale = 1f;
            if (fitOnPlace && side > Math.min(w, h) / 2f)
                scale = Math.min(w, h) / 2f / side;
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (!isInEdit)
            return;
        float[] p = corners();
        // Joins each corner to the next, and the last back to the first through % 8, so the frame
        // turns with the sticker.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        // Each glyph reaches half the control's radius each way from the corner.
        float r = radius / 2;
        // delete: red circle with a cross
        fillPaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], radius, fillPaint);
        canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, glyphPaint);
        canvas.drawLine(p[0] - r, p[1] + r, p[0] + r, p[1] - r, glyphPaint);
        // to top: blue circle with an up arrow
        fillPaint.setColor(Color.BLUE);
        canvas.drawCircle(p[2], p[3], radius, fillPaint);
        canvas.drawLine(p[2], p[3] + r, p[2], p[3] - r, glyphPaint);
        canvas.drawLine(p[2] - r, p[3], p[2], p[3] - r, glyphPaint);
        canvas.drawLine(p[2] + r, p[3], p[2], p[3] - r, glyphPaint);
        // scale and rotate: green circle with a ring
        fillPaint.setColor(0xFF00A000);
        canvas.drawCircle(p[4], p[5], radius, fillPaint);
        canvas.drawCircle(p[4], p[5], r, glyphPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Controls are tested before the body and in this order, so where they overlap the
                // sticker or each other, the delete control wins.
                if (isInEdit && near(p, 0, x, y)) {
                    mode = DELETE;
                } else if (isInEdit && near(p, 2, x, y)) {
                    mode = TOP;
                } else if (isInEdit && near(p, 4, x, y)) {
                    mode = HANDLE;
                    centre[0] = mBitmap.getWidth() / 2f;
                    centre[1] = mBitmap.getHeight() / 2f;
                    matrix.mapPoints(centre);
                    // The starting distance and angle are recorded so that the first move scales
                    // and rotates by the change only.
                    lastLength = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = angle(x, y);
                } else if (isOnSticker(x, y)) {
                    // A touch on a sticker that is not in edit reports it to the listener and also
                    // starts a drag.
                    if (!isInEdit)
                        operationListener.onEdit(this);
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    // Not consuming the down lets the touch fall through to the views below, and
                    // the rest of that gesture then never reaches this view.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Translating by the change since the last event keeps the sticker moving with
                    // the finger.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == HANDLE) {
                    float length = (float) Math.hypot(x - centre[0], y - centre[1]);
                    // E.g. a finger moving from 100 to 150 pixels from the centre scales by 1.5.
                    // If atan2 wraps, say from 179 to -179, the rotation step is -358 degrees,
                    // which draws the same as +2.
                    float scale = length / lastLength;
                    float angle = angle(x, y);
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastLength = length;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            // p holds the corners as they are at lift time, so a callback fires only if the
            // control is still under the finger.
            case MotionEvent.ACTION_UP:
                // The cross and the arrow act when the finger is lifted on them.
                if (mode == DELETE && near(p, 0, x, y))
                    operationListener.onDeleteClick();
                else if (mode == TOP && near(p, 2, x, y))
                    operationListener.onTop(this);
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a gesture is running.
        return mode != NONE;
    }

    // Bitmap corners in view pixels: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    private boolean near(float[] p, int i, float x, float y) {
        // The hit area is a circle of the given radius around corner i, whose coordinates are p[i]
        // and p[i + 1].
        return Math.hypot(x - p[i], y - p[i + 1]) <= radius;
    }

    private boolean isOnSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse matrix turns the test into a plain rectangle
        // check in bitmap pixels, however the sticker is rotated or scaled.
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    private float angle(float x, float y) {
        // Returns degrees in (-180, 180]. Because view y grows downward, a larger angle means
        // clockwise, which is the same sense postRotate uses.
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
