/*
 * A horizontal scroll view that hands every scale to its own ZoomSize, which rewrites its layout
 * size and margins from the values it had before the first scaling.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that ZoomDetectLinearLayout rescales: its own size and margins follow the scale.
 */
public class ZoomableHorizontalScrollView extends HorizontalScrollView implements Zoomable {
    /**
     * One per instance, so each view keeps its own first size.
     */
    private final ZoomSize _size = new ZoomSize();

    public ZoomableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scale(float scale) {
        _size.scale(this, scale);
    }
}
