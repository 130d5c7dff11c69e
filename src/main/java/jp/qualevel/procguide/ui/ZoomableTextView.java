/*
 * Scales a TextView in three ways on each zoom step. Text size is taken from the size first seen,
 * the fixed width from the last width set at scale 1, and the layout size and margins go through
 * ZoomSize.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size, fixed width (setWidth) and margins follow the zoom scale.
 */
public class ZoomableTextView extends TextView implements Zoomable {

    /**
     * Text shrinks with the scale only down to this factor; ZoomableView keeps the timetable
     * sidebars at least this wide too.
     */
    public static final float TEXT_SCALE_LIMIT = 0.7f;

    private final ZoomSize _size = new ZoomSize();
    /**
     * -1 means not yet read; the real size is taken on the first scaling.
     */
    private float _originTextSize = -1;
    private int _originWidth;
    private float _scale = 1.0f;

    public ZoomableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A width set at scale 1 (the header's column width) is the one later scales start from.
     */
    @Override
    public void setWidth(int pixels) {
        super.setWidth(pixels);
        // scale() below also goes through setWidth, but _scale is updated before that call. At
        // scale 1 it passes the origin back unchanged, so the origin is never overwritten by a
        // scaled width.
        if (_scale == 1.0f) {
            _originWidth = pixels;
        }
    }

    @Override
    public void scale(float scale) {
        if (scale == _scale) {
            return;
        }
        if (_originTextSize < 0) {
            _originTextSize = getTextSize();
        }
        _scale = scale;
        // Applies the text floor: at scale 0.5 a 20 px text would become 10 px but stays at 14 px.
        // The width below follows the scale with no floor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, _originTextSize * Math.max(scale, TEXT_SCALE_LIMIT));
        if (_originWidth > 0) {
            setWidth((int) (_originWidth * scale));
        }
        _size.scale(this, scale);
    }
}
