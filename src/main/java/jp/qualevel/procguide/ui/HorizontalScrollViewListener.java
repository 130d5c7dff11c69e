/*
 * Callback that hands the new and old scroll positions to whatever observes an
 * ObservableHorizontalScrollView.
 */
package jp.qualevel.procguide.ui;

/**
 * Told by an ObservableHorizontalScrollView each time it scrolls.
 */
public interface HorizontalScrollViewListener {
    void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
