/*
 * Builds a FrameLayout holding a framed TextView and a hand-drawn close control, and moves itself
 * by touch. Every touch goes first to a GestureDetector, which turns taps into clicks that restore
 * the frame, and then to a switch that drags the view by changing its translation. The frame
 * drawable is created once and swapped in and out by disableAll and showFrame. The close control
 * removes the view from its parent and then tells the listener, so setOnCloseListner must be
 * called before that control can be tapped.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.SAINBTOKSLEEM_EditActivity;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

/**
 * A movable text on the editor's image: a framed TextView with a close control at its top-right
 * corner. A drag moves it, a tap calls its OnClickListener and shows the frame again, a double
 * tap does the same, then opens the editor's text dialog. The context must be SAINBTOKSLEEM_EditActivity.
 */
public class TextArt extends FrameLayout {

    private final TextView textView;
    private final View btnClose;
    private final GradientDrawable frame = new GradientDrawable();
    private OnCloseListener onCloseListener;
    private final GestureDetector detector;
    private float downX, downY;

    public TextArt(Context context) {
        super(context);
        // r is 12dp in pixels. It sizes the padding, the margins and the close control, which
        // keeps them lined up.
        final int r = Utills.dip2px(context, 12);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(r, r, r, r);
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Utills.dip2px(context, 1), Color.WHITE);
        textView.setBackground(frame);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top and right margins of r put the frame's top-right corner exactly at the centre of the
        // 2r square close control placed at TOP|RIGHT.
        textParams.setMargins(0, r, r, 0);
        addView(textView, textParams);

        // Red circle with a cross, drawn here so no image is needed.
        btnClose = new View(context) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                // Coordinates are local to the 2r square, so (r, r) is its centre, and the cross
                // runs from r/2 to 1.5r on both axes.
                canvas.drawCircle(r, r, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r / 5f);
                paint.setColor(Color.WHITE);
                canvas.drawLine(r / 2f, r / 2f, r * 1.5f, r * 1.5f, paint);
                canvas.drawLine(r / 2f, r * 1.5f, r * 1.5f, r / 2f, paint);
            }
        };
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(TextArt.this);
                // The view is already detached from its parent when the listener runs.
                onCloseListener.close();
            }
        });
        LayoutParams closeParams = new LayoutParams(2 * r, 2 * r, Gravity.TOP | Gravity.RIGHT);
        addView(btnClose, closeParams);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the gesture far enough to report
                // taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                showFrame();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                performClick();
                showFrame();
                ((SAINBTOKSLEEM_EditActivity) getContext()).showEditTextDialog();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event before the drag code, and both act on the same events; a
        // tap without a move leaves the position unchanged.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The touched point stays under the finger.
                setX(getX() + event.getX() - downX);
                setY(getY() + event.getY() - downY);
                break;
        }
        // Always true, so this view keeps receiving the whole gesture.
        return true;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Centres the view in its parent, which must be a RelativeLayout.
     */
    public void setLocation() {
        // Replaces any existing layout params. The drag offset set through setX and setY is a
        // translation, not part of these params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    public void setColorText(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * Hides the frame and the close control, leaving the text alone.
     */
    public void disableAll() {
        // showFrame puts back the same drawable, so its stroke settings are kept.
        textView.setBackground(null);
        btnClose.setVisibility(INVISIBLE);
    }

    private void showFrame() {
        textView.setBackground(frame);
        btnClose.setVisibility(VISIBLE);
    }

    public void setOnCloseListner(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void close();
    }
}
