/*
 * Pinch zoom for the timetable. A ScaleGestureDetector turns finger distance into a scale,
 * setScale clamps it and pushes it down the whole view tree, and an OverScroller carries the scale
 * on after release. The scale is state shared by the gesture callbacks, the fling in computeScroll
 * and resetScale. While a pinch runs, dispatchTouchEvent sends the children one cancel and then
 * withholds events until the next finger-down.
 */
package jp.qualevel.procguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Root of a zoomable timetable. A two-finger pinch sets a scale between 1 and MAX_SCALE and hands
 * it to every Zoomable inside; when the fingers lift, the zoom runs on briefly with the pinch's
 * speed. Touches that are no pinch reach the children as usual.
 */
public class ZoomDetectLinearLayout extends LinearLayout {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 2.0f;
    /** OverScroller counts in ints, so it carries the scale in thousandths. */
    private static final float UNIT = 1000f;

    private final ScaleGestureDetector _detector;
    private final OverScroller _scroller;
    private float _scale = MIN_SCALE;
    /**
     * Finger distance at the previous pinch step. A value of 0 means there is no usable baseline,
     * and that step only records the distance.
     */
    private float _lastSpan;
    /** Scale change per second at the last pinch step. */
    private float _velocity;
    /**
     * True from the first event of a pinch until the next ACTION_DOWN; while it is true, children
     * get no events.
     */
    private boolean _pinching;

    public ZoomDetectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _scroller = new OverScroller(context);
        // ズームの惰性はスクロールより早く止める
        _scroller.setFriction(0.3f);
        _detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Stops a running zoom fling so it cannot fight the new pinch. Clearing the
                // velocity means a pinch released without moving flings nothing.
                _scroller.forceFinished(true);
                _lastSpan = span(detector);
                _velocity = 0;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float span = span(detector);
                float old = _scale;
                if (_lastSpan > 0) {
                    // Scale follows the ratio of finger distances: at scale 1.0, a distance going
                    // from 200 to 220 px gives 1.1.
                    setScale(_scale * span / _lastSpan);
                    // Measured on the clamped scale, so it drops to 0 at a limit. Going from 1.0
                    // to 1.1 over 50 ms gives 2.0 per second; the max guards against a zero time
                    // delta.
                    _velocity = (_scale - old) * 1000 / Math.max(1, detector.getTimeDelta());
                }
                _lastSpan = span;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The fling starts from the current scale in thousandths with the last velocity
                // and is bounded to MIN_SCALE and MAX_SCALE. The invalidate brings computeScroll
                // on the next frame.
                _scroller.fling((int) (_scale * UNIT), 0, (int) (_velocity * UNIT), 0,
                        (int) (MIN_SCALE * UNIT), (int) (MAX_SCALE * UNIT), 0, 0);
                postInvalidate();
            }
        });
    }

    private static float span(ScaleGestureDetector detector) {
        // Uses the diagonal of the x and y spans as a single finger distance.
        return (float) Math.hypot(ScaleGestureDetectorCompat.getCurrentSpanX(detector),
                ScaleGestureDetectorCompat.getCurrentSpanY(detector));
    }

    public float getScale() {
        return _scale;
    }

    /**
     * Back to scale 1 at once.
     */
    public void resetScale() {
        // Finishing the fling first keeps a running one from setting the scale again on the next
        // frame.
        _scroller.forceFinished(true);
        setScale(MIN_SCALE);
    }

    /** The children are left alone when the scale does not change (the now-bar records its margin on its first scale). */
    private void setScale(float scale) {
        float old = _scale;
        // Clamped, so 2.4 becomes 2.0 and 0.5 becomes 1.0.
        _scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (_scale != old) {
            scaleChildren(this, _scale);
        }
    }

    /**
     * Every descendant gets the same absolute scale, including Zoomables nested in other
     * Zoomables. Each one therefore resizes against its own first size, not its parent's.
     */
    private static void scaleChildren(ViewGroup group, float scale) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Zoomable) {
                ((Zoomable) child).scale(scale);
            }
            if (child instanceof ViewGroup) {
                scaleChildren((ViewGroup) child, scale);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (_scroller.computeScrollOffset()) {
            // Converts the fling position back to a scale: 1500 becomes 1.5.
            setScale(_scroller.getCurrX() / UNIT);
            // 勢いが残っている間だけ次のフレームで続ける
            if (OverScrollerCompat.getCurrVelocity(_scroller) > 0) {
                postInvalidate();
            } else {
                _scroller.forceFinished(true);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event, even during a pinch, so it can track the fingers and end
        // the gesture.
        _detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _pinching = false;
        }
        if (_detector.isInProgress() && !_pinching) {
            // ピンチが始まったら子のタップやスクロールを取り消し、指が離れるまで渡さない
            _pinching = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // A copy of the current event turned into ACTION_CANCEL lets the children drop pressed
            // states and scrolls they began before the pinch.
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Returning true while pinching consumes the event, so the children get nothing until the
        // next ACTION_DOWN.
        return _pinching || super.dispatchTouchEvent(event);
    }
}
