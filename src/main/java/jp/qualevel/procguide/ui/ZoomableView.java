/*
 * A plain View that zooms by rewriting its own layout params: the first attach records the
 * original width, height and top and left margins, and each scale call multiplies those recorded
 * values and applies them again. Touches run the default handling but are reported as unconsumed,
 * so a pinch handler also sees them.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import jp.qualevel.procguide.jpgu2015.R;

public class ZoomableView extends View implements Zoomable {
    private ViewGroup.LayoutParams _params;

    private int _originHeight;
    private int _originWidth;
    private int _originMarginTop;
    private int _originMarginLeft;

    private float _scale = 1.0f;

    public ZoomableView(Context context) {
        super(context);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        initLayoutParams();
    }

    private void initLayoutParams() {
        // Runs only while nothing has been captured, so attaching again after a zoom cannot turn
        // scaled sizes into new originals.
        if (_params == null) {
            _params = getLayoutParams();
            if (_params instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) _params;
                _originMarginTop = mlp.topMargin;
                _originMarginLeft = mlp.leftMargin;
            }
            _originWidth = _params.width;
            _originHeight = _params.height;
        }
    }

    @Override
    public void scale(float scale) {

        if (scale != _scale) {
            _scale = scale;

            // The view must already have layout params here; results are truncated, e.g. an
            // original width of 33 at scale 0.75 gives 24.75, stored as 24.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) params;
                mlp.topMargin = (int) (_originMarginTop * scale);
                mlp.leftMargin = (int) (_originMarginLeft * scale);
            }

            params.width = (int) (_originWidth * scale);
            params.height = (int) (_originHeight * scale);

            // The two timetable sidebars keep at least TEXT_SCALE_LIMIT times their original width
            // when zoomed below that limit, while their height and margins still shrink.
            if (scale < ZoomableTextView.TEXT_SCALE_LIMIT && (getId() == R.id.timetable_sidebar_lower || getId() == R.id.timetable_sidebar_upper)) {
                params.width = (int) (_originWidth * ZoomableTextView.TEXT_SCALE_LIMIT);
            }

            setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // イベントを消費せず、ピンチ操作側にも渡るようにする
        super.onTouchEvent(event);

        return false;
    }


    @Override
    public boolean onTouch2ndEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
