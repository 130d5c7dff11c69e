/*
 * A RelativeLayout whose scale calls go to a ZoomSize of its own, so its size and margins are
 * recomputed from their first values on each zoom step.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that ZoomDetectLinearLayout rescales: its own size and margins follow the scale.
 */
public class ZoomableRelativeLayout extends RelativeLayout implements Zoomable {
    private final ZoomSize _size = new ZoomSize();

    public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scale(float scale) {
        _size.scale(this, scale);
    }
}
