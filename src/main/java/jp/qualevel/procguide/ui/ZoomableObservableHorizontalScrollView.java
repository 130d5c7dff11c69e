/*
 * Adds scaling to the observable scroll view. Scroll reports still reach the listener, while every
 * scale goes to its own ZoomSize to resize its layout params from their first values.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ObservableHorizontalScrollView that ZoomDetectLinearLayout rescales: its own size and margins
 * follow the scale.
 */
public class ZoomableObservableHorizontalScrollView extends ObservableHorizontalScrollView implements Zoomable {
    private final ZoomSize _size = new ZoomSize();

    public ZoomableObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scale(float scale) {
        _size.scale(this, scale);
    }
}
