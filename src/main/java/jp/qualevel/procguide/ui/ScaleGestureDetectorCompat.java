/*
 * Static helpers that return the per-axis span of a scale gesture on API 11 and later, and fall
 * back to the single overall span on older releases.
 */
package jp.qualevel.procguide.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleGestureDetectorCompat {
    private ScaleGestureDetectorCompat() {
    }

    // getCurrentSpanX()
    @TargetApi(11)
    public static float getCurrentSpanX(ScaleGestureDetector scaleGestureDetector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {   // メソッドあり
            return scaleGestureDetector.getCurrentSpanX();
        } else {
            // On older releases both axes get the same overall span, so callers cannot scale X and
            // Y differently there.
            return scaleGestureDetector.getCurrentSpan(); // getCurrentSpanX()のデフォルト値
        }
    }

    // getCurrentSpanY()
    @TargetApi(11)
    public static float getCurrentSpanY(ScaleGestureDetector scaleGestureDetector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {   // メソッドあり
            return scaleGestureDetector.getCurrentSpanY();
        } else {
            return scaleGestureDetector.getCurrentSpan(); // getCurrentSpanY()のデフォルト値
        }
    }
}
