/*
 * Tracks whether a view is being touched and reports changes to an optional TouchManagerListener.
 * onTouch sets the flag on down, pointer down, move and hover enter and calls onTouching each
 * time, which includes every move event. FadeContainerSlideForeverImpl answers isTouching from
 * this flag.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.MotionEvent;
import android.view.View;

import cn.callalin.android.sdk.advert.utils.AdLogger;

class TouchManager implements View.OnTouchListener {
    /**
     * Last state seen by onTouch; false until the first down, move or hover-enter event.
     */
    private boolean isTouching;

    private TouchManagerListener adTouchListener;

    public TouchManagerListener getAdTouchListener() {
        return adTouchListener;
    }

    public void setAdTouchListener(TouchManagerListener listener) {
        this.adTouchListener = listener;
    }

    public boolean isTouching() {
        return isTouching;
    }

    public interface TouchManagerListener {
        void onTouching();

        void onLeave();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                isTouching = true;
                if (adTouchListener != null) {
                    adTouchListener.onTouching();
                }
                AdLogger.v("Touching ...");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_CANCEL:
                // Up, outside, hover-exit and cancel clear the flag; any other action leaves it as
                // it was.
                isTouching = false;
                if (adTouchListener != null) {
                    adTouchListener.onLeave();
                }
                AdLogger.v("Not touch.");
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and a pager keeps scrolling under the finger.
        return false;
    }
}
