/*
 * Small device helpers: a window flag set through reflection, a fit-to-width scale for web pages,
 * and a connectivity check.
 */
package jp.qualevel.procguide.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 端末まわりのユーティリティ.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * アクションバーのない画面でもオプションメニューを開けるよう、ウィンドウにメニューキーが要ると伝える
     * (隠し API をリフレクションで呼ぶ. ない OS では何もしない).
     */
    public static void addLegacyOverflowButton(Window window) {
        try {
            // Reads the static field by name and adds its value as a window flag. Any failure,
            // such as a missing field, is swallowed.
            window.addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (Exception e) {
            // 使えない OS
        }
    }

    /** 幅 width px のページが画面の幅に収まる倍率 (viewport の initial-scale 用). */
    public static float getWebViewScale(Context context, int width) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides by density to work in dp: 1080 px at density 3.0 is 360 dp, so a page 720 wide
        // gets 0.5.
        return dm.widthPixels / dm.density / width;
    }

    /** ネットワークにつながっているか. */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
