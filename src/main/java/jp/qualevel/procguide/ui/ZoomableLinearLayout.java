/*
 * A LinearLayout whose scale calls go to its own ZoomSize. The scale is not passed to children
 * here, because ZoomDetectLinearLayout already visits every descendant.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that ZoomDetectLinearLayout rescales: its own size and margins follow the scale.
 */
public class ZoomableLinearLayout extends LinearLayout implements Zoomable {
    private final ZoomSize _size = new ZoomSize();

    public ZoomableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scale(float scale) {
        _size.scale(this, scale);
    }
}
