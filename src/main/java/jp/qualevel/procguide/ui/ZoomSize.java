/*
 * Remembers a view's first layout size and margins, then rewrites its layout params as those first
 * values times the scale, so repeated scalings never compound.
 */
package jp.qualevel.procguide.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * The size and top/left margins a Zoomable layout had before its first scaling, rescaled the way
 * ZoomableView does it. MATCH_PARENT and WRAP_CONTENT are left as they are.
 */
final class ZoomSize {
    /**
     * Set on the first scaling that gets past the early return. The values captured then are the
     * base for every later scale.
     */
    private boolean _init;
    private int _width, _height, _top, _left;
    private float _scale = 1.0f;

    void scale(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A first call at 1.0 also returns here before anything is captured. With no layout params
        // the scale is not recorded, so a later call with the same scale still applies it.
        if (scale == _scale || params == null) {
            return;
        }
        if (!_init) {
            _init = true;
            _width = params.width;
            _height = params.height;
            if (params instanceof MarginLayoutParams) {
                _top = ((MarginLayoutParams) params).topMargin;
                _left = ((MarginLayoutParams) params).leftMargin;
            }
        }
        _scale = scale;
        // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative,
        // and 0 stay as they were. A width of 100 becomes 150 at 1.5 and 120 at 1.2.
        if (_width > 0) {
            params.width = (int) (_width * scale);
        }
        if (_height > 0) {
            params.height = (int) (_height * scale);
        }
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = (int) (_top * scale);
            ((MarginLayoutParams) params).leftMargin = (int) (_left * scale);
        }
        // setLayoutParams is what makes the changed values take effect, through a new layout pass.
        view.setLayoutParams(params);
    }
}
