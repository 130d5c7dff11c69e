/*
 * Returns an OverScroller's current fling velocity on API 14 and up, where getCurrVelocity exists,
 * and 0 on older releases, so callers need no version check.
 */
package jp.qualevel.procguide.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.OverScroller;

public class OverScrollerCompat {
    private OverScrollerCompat() {
    }

    @TargetApi(14)
    public static float getCurrVelocity(OverScroller overScroller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {   // メソッドあり
            return overScroller.getCurrVelocity();
        } else {
            return 0.0f;   // デフォルト値
        }
    }
}
