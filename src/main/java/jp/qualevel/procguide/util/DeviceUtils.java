package jp.qualevel.procguide.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
            Window.class.getMethod("setNeedsMenuKey", int.class).invoke(window, 1); // NEEDS_MENU_SET_TRUE
        } catch (Exception e) {
            try {
                window.addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
            } catch (Exception e2) {
                // 使えない OS
            }
        }
    }

    /** 幅 width ピクセルの内容が画面の幅に収まる WebView の拡大率 (%、WebView.setInitialScale 用). */
    public static int getWebViewScale(Context context, int width) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (100.0 * screenWidth / width);
    }

    /** ネットワークにつながっているか. */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
