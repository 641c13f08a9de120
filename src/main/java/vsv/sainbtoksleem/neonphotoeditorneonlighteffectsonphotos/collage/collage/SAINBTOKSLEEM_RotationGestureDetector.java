/*
 * Tracks two pointer ids across the touch stream: the first finger down and the first extra finger
 * after it. The second finger's arrival stores the baseline line angle and resets mAngle. Each
 * move then recomputes the turn, wraps it and calls the listener, which reads the value back
 * through getAngle. Lifting either tracked finger ends reports.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.view.MotionEvent;

/**
 * Follows the first two fingers on the view. While both are down, every move reports the angle
 * the line between them has turned since the second finger went down.
 */
public class SAINBTOKSLEEM_RotationGestureDetector {
    /**
     * Pointer ids are never negative, so -1 marks an empty slot.
     */
    private static final int INVALID_POINTER_ID = -1;
    private float startAngle;
    private int ptrID1 = INVALID_POINTER_ID, ptrID2 = INVALID_POINTER_ID;
    private float mAngle;
    private OnRotationGestureListener mListener;

    public SAINBTOKSLEEM_RotationGestureDetector(OnRotationGestureListener listener) {
        mListener = listener;
    }

    /**
     * Degrees, in -180..180. Positive is anticlockwise on screen, so turning the fingers
     * clockwise gives a negative angle.
     */
    public float getAngle() {
        return mAngle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh gesture discards whatever the last one left behind.
                ptrID1 = event.getPointerId(event.getActionIndex());
                ptrID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra finger is tracked; a third finger while two are held is
                // ignored.
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 == INVALID_POINTER_ID) {
                    ptrID2 = event.getPointerId(event.getActionIndex());
                    startAngle = lineAngle(event);
                    mAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    // With y pointing down, atan2 grows as the line turns clockwise, so start
                    // minus current makes clockwise negative; for example, start 10 and now 40
                    // give -30.
                    float angle = startAngle - lineAngle(event);
                    // Brought into -180..180 so crossing the left-pointing direction does not jump.
                    mAngle = ((angle % 360) + 540) % 360 - 180;
                    if (mListener != null) {
                        mListener.OnRotation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Lifting either tracked finger stops the reports. If the first lifts, both slots
                // clear, and no rotation starts until the next ACTION_DOWN. If only the second
                // lifts, a new finger restarts the rotation from zero.
                if (id == ptrID1 || id == ptrID2) {
                    ptrID2 = INVALID_POINTER_ID;
                    if (id == ptrID1) {
                        ptrID1 = INVALID_POINTER_ID;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Every event is reported as handled, whether or not it changed the state.
        return true;
    }

    /**
     * Direction from the first finger to the second, in degrees, y pointing down.
     */
    private float lineAngle(MotionEvent event) {
        // Indexes shift as fingers come and go, while ids stay fixed, so each id is looked up in
        // this event.
        int index1 = event.findPointerIndex(ptrID1);
        int index2 = event.findPointerIndex(ptrID2);
        return (float) Math.toDegrees(Math.atan2(event.getY(index2) - event.getY(index1),
                event.getX(index2) - event.getX(index1)));
    }

    public interface OnRotationGestureListener {
        void OnRotation(SAINBTOKSLEEM_RotationGestureDetector rotationDetector);
    }
}
