/*
 * Contract between ZoomDetectLinearLayout and the views it resizes, which receive the absolute
 * scale on every change.
 */
package jp.qualevel.procguide.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view that ZoomDetectLinearLayout rescales when the timetable is pinched.
 */
public interface Zoomable {

    /**
     * Resizes the view to scale times the size it had before any scaling.
     */
    void scale(float scale);

    /**
     * The view's own touch handling, whatever its onTouchEvent hands on.
     */
    default boolean onTouch2ndEvent(MotionEvent event) {
        // Casts itself to View, so only View subclasses can use this default. It calls
        // onTouchEvent directly, so any touch listener set on the view is not involved.
        return ((View) this).onTouchEvent(event);
    }
}
