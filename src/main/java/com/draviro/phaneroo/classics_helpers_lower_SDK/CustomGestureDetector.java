/*
 * Logs every single-tap, double-tap, press, scroll and fling callback of Android's GestureDetector
 * under the tag "touch". Each callback that returns a value returns true, so the event counts as
 * handled.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomGestureDetector implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("touch","onSingleTapConfirmed");
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("touch","onDoubleTap");
        return true;
    }

    /**
     * Called for the down, move and up events inside a double tap, after onDoubleTap has fired for
     * the second down.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.d("touch","onDoubleTapEvent");
        return true;
    }

    /**
     * Returning true from onDown is what makes GestureDetector keep sending the later callbacks of
     * the same gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("touch","onDown");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("touch","onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("touch","onSingleTapUp");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("touch","onScroll");
        return true;
    }

    /**
     * Like onShowPress this returns nothing, so logging is its only effect.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("touch","onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("touch","onFling");
        return true;
    }
}
