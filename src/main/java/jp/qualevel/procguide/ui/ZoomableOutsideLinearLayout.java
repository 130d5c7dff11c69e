/*
 * Adds no behaviour of its own and scales exactly as ZoomableLinearLayout does; it only gives the
 * header row a type of its own.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The timetable's header row, outside the vertical scroll: a ZoomableLinearLayout whose place
 * cells are added at run time.
 */
public class ZoomableOutsideLinearLayout extends ZoomableLinearLayout {

    public ZoomableOutsideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
