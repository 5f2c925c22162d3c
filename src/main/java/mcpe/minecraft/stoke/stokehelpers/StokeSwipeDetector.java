/*
 * Turns gestures reported by an Android GestureDetector into five listener calls: a confirmed
 * single tap becomes onClick, and a fling becomes a swipe in one of four directions, chosen by the
 * angle from its start point to its end point. The listener can be replaced at any time; while it
 * is null, gestures are still classified but nothing is called.
 */
package mcpe.minecraft.stoke.stokehelpers;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class StokeSwipeDetector extends GestureDetector.SimpleOnGestureListener {


    public interface SwipeListener {

        void onClick();

        void onSwipeTop();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeDown();
    }

    private static final String TAG = "StokeSwipeDetector";

    private SwipeListener listener;

    public StokeSwipeDetector(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Вызывает метод слушателя, соответствующий типу действия
     *
     * @param action - тип действия
     */
    private void onAction(Action action) {
        if (listener == null) {
            return;
        }
        switch (action) {
            case CLICK:
                listener.onClick();
                break;
            case SWIPE_TOP:
                listener.onSwipeTop();
                break;
            case SWIPE_LEFT:
                listener.onSwipeLeft();
                break;
            case SWIPE_RIGHT:
                listener.onSwipeRight();
                break;
            case SWIPE_DOWN:
                listener.onSwipeDown();
                break;
        }
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onAction(Action.CLICK);
        // Returns the base class result, which is false, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int slope = getSlope(e1.getX(), e1.getY(), e2.getX(), e2.getY());
        // Slope 0 means no direction was matched; returning false reports the fling as unhandled.
        switch (slope) {
            case 0:
                return false;
            case 1:
                onAction(Action.SWIPE_TOP);
                return true;
            case 2:
                onAction(Action.SWIPE_LEFT);
                return true;
            case 3:
                onAction(Action.SWIPE_DOWN);
                return true;
            case 4:
                onAction(Action.SWIPE_RIGHT);
                return true;
            default:
                return false;
        }
    }

    //(x1 , y1) и (x2, y2) - начальная и конечная точки движения
    private int getSlope(float x1, float y1, float x2, float y2) {
        // Screen y grows downward, so y1 - y2 is used to make upward motion a positive angle.
        // Example: from (100,300) to (110,100), atan2(200,10) is about 87 degrees, so the result
        // is 1, up.
        double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        if (angle > 45 && angle <= 135)
            //вверх
            return 1;
        // At exactly 135 degrees the up test above matches first. At exactly -45 degrees no test
        // matches, so the fling returns 0 and is ignored; exactly -135 counts as down.
        if (angle >= 135 && angle <= 180 || angle < -135 && angle >= -180)
            //влево
            return 2;
        if (angle < -45 && angle >= -135)
            //вниз
            return 3;
        if (angle > -45 && angle <= 45)
            //вправо
            return 4;
        return 0;
    }

    private enum Action {
        CLICK,
        SWIPE_TOP,
        SWIPE_LEFT,
        SWIPE_RIGHT,
        SWIPE_DOWN
    }

}
