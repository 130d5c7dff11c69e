/*
 * Forwards each scroll change of a horizontal scroll view to one optional listener, so another
 * view can mirror its position.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change to its listener (the timetable header
 * follows the table this way).
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    /**
     * There is one slot only: setting a listener replaces the previous one, and null stops the
     * reports.
     */
    private HorizontalScrollViewListener _listener;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalScrollViewListener(HorizontalScrollViewListener listener) {
        _listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The view's own scroll handling runs first, so the listener sees a position that is
        // already applied.
        super.onScrollChanged(x, y, oldx, oldy);
        if (_listener != null) {
            _listener.onHorizontalScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
