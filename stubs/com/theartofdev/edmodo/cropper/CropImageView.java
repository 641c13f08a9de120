// Stand-in for the image cropper library's CropImageView, which no registry here serves.
// Only what the app calls: an ImageView with a crop frame the user drags (move it, or drag a
// corner to resize), a ratio that can be fixed or free, and getCroppedImage().
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Extends ImageView here, while the library's CropImageView is a FrameLayout holding its own image
 * view and crop overlay.
 */
public class CropImageView extends ImageView {

    Bitmap bitmap;
    // The frame in bitmap pixels, so it does not depend on the view's size.
    RectF frame = new RectF();
    boolean fixed = false;
    int ratioX = 1, ratioY = 1;

    // Touch state: -1 none, 0 move, 1..4 corner (left-top, right-top, left-bottom, right-bottom).
    int dragMode = -1;
    float lastX, lastY;

    Paint paintDim = new Paint();
    Paint paintFrame = new Paint();
    Paint paintCorner = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paintDim.setColor(0x88000000);
        paintFrame.setColor(Color.WHITE);
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(dp(2));
        paintCorner.setColor(Color.WHITE);
    }

    float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /** Fixes the frame to width:height and places the largest such frame in the middle. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        ratioX = aspectRatioX;
        ratioY = aspectRatioY;
        fixed = true;
        resetFrame();
    }

    /** Free keeps the frame where it is; fixed brings it back to the ratio. */
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        fixed = fixAspectRatio;
        if (fixed)
            resetFrame();
    }

    /** The bitmap pixels inside the frame, or null when no bitmap is shown. */
    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        int l = Math.round(frame.left), t = Math.round(frame.top);
        int w = Math.max(1, Math.min(Math.round(frame.right), bitmap.getWidth()) - l);
        int h = Math.max(1, Math.min(Math.round(frame.bottom), bitmap.getHeight()) - t);
        return Bitmap.createBitmap(bitmap, l, t, w, h);
    }

    void resetFrame() {
        if (bitmap == null)
            return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float w = bw, h = bh;
        if (fixed) {
            if (bw * ratioY > bh * ratioX)
                w = bh * ratioX / ratioY;
            else
                h = bw * ratioY / ratioX;
        }
        frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    // Bitmap to view: FIT_CENTER scale and offset.
    float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    float offX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    float offY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0)
            return;
        float s = scale();
        float l = offX() + frame.left * s, t = offY() + frame.top * s;
        float r = offX() + frame.right * s, b = offY() + frame.bottom * s;
        canvas.drawRect(0, 0, getWidth(), t, paintDim);
        canvas.drawRect(0, b, getWidth(), getHeight(), paintDim);
        canvas.drawRect(0, t, l, b, paintDim);
        canvas.drawRect(r, t, getWidth(), b, paintDim);
        canvas.drawRect(l, t, r, b, paintFrame);
        float c = dp(6);
        canvas.drawRect(l - c, t - c, l + c, t + c, paintCorner);
        canvas.drawRect(r - c, t - c, r + c, t + c, paintCorner);
        canvas.drawRect(l - c, b - c, l + c, b + c, paintCorner);
        canvas.drawRect(r - c, b - c, r + c, b + c, paintCorner);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0)
            return false;
        // The touch in bitmap pixels.
        float s = scale();
        float x = (event.getX() - offX()) / s;
        float y = (event.getY() - offY()) / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touch = dp(24) / s;
                boolean nearL = Math.abs(x - frame.left) < touch, nearR = Math.abs(x - frame.right) < touch;
                boolean nearT = Math.abs(y - frame.top) < touch, nearB = Math.abs(y - frame.bottom) < touch;
                if (nearL && nearT) dragMode = 1;
                else if (nearR && nearT) dragMode = 2;
                else if (nearL && nearB) dragMode = 3;
                else if (nearR && nearB) dragMode = 4;
                else if (frame.contains(x, y)) dragMode = 0;
                else return false;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0)
                    moveFrame(x - lastX, y - lastY);
                else if (dragMode > 0)
                    dragCorner(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                return true;
        }
        return false;
    }

    void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    // The opposite corner stays; a fixed ratio keeps the smaller side the pointer allows.
    void dragCorner(float x, float y) {
        boolean left = dragMode == 1 || dragMode == 3, top = dragMode == 1 || dragMode == 2;
        float ax = left ? frame.right : frame.left, ay = top ? frame.bottom : frame.top;
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        float w = left ? ax - x : x - ax, h = top ? ay - y : y - ay;
        if (fixed) {
            if (w * ratioY > h * ratioX)
                w = h * ratioX / ratioY;
            else
                h = w * ratioY / ratioX;
        }
        float min = dp(32) / scale();
        if (w < min || h < min)
            return;
        frame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
