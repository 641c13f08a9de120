/*
 * Draws its colours as equal-width bars across the whole view and maps a lifted touch back to a
 * bar by the same division, so drawing and hit testing agree. A tap goes through setSelectedColor
 * like a code call does, and only the tap also calls the listener. The selection is held as a
 * colour value, not an index.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal colour segments. A tap selects the segment under the finger and tells the
 * listener; the selected one is drawn with a frame.
 */
public class LineColorPicker extends View {
    /**
     * Starts with one white segment, already selected, so the view can draw before setColors is
     * called.
     */
    private int[] colors = new int[]{Color.WHITE};
    private int selectedColor = Color.WHITE;
    private OnColorChangedListener onColorChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context) {
        super(context);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * Only marks the colour as selected; the listener is not called.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 600 px wide view with 6 colours gives 100 px segments.
        float segment = (float) getWidth() / colors.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * segment, 0, (i + 1) * segment, getHeight(), paint);
        }
        // The frame takes the inverse colour so it shows on any segment.
        for (int i = 0; i < colors.length; i++) {
            // Matched by value, and the loop stops at the first hit. A repeated colour is framed
            // only at its first bar, and a colour not in the list gets no frame.
            if (colors[i] == selectedColor) {
                // The stroke is centred on the rectangle edge, so insetting by half keeps the
                // whole frame inside the segment.
                float stroke = getHeight() / 8f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                // XOR flips the red, green and blue bytes and keeps alpha: white 0xFFFFFFFF gives
                // black 0xFF000000.
                paint.setColor(selectedColor ^ 0x00FFFFFF);
                canvas.drawRect(i * segment + stroke / 2, stroke / 2, (i + 1) * segment - stroke / 2,
                        getHeight() - stroke / 2, paint);
                break;
            }
        }
    }

    /**
     * The segment is picked where the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Example: x = 250 in a 600 px view with 6 colours gives 250 * 6 / 600 = 2.5, cut to
            // segment 2.
            int index = (int) (event.getX() * colors.length / getWidth());
            // The finger can lift outside the view, giving x below 0 or past the width; clamping
            // keeps the index in the array.
            index = Math.max(0, Math.min(colors.length - 1, index));
            setSelectedColor(colors[index]);
            if (onColorChangedListener != null) {
                onColorChangedListener.onColorChanged(selectedColor);
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
