/*
 * Starts a one-off background ConfitSubjectManager sync every time a client binds. It returns a
 * plain Binder with no methods, so binding serves only as the trigger.
 */
package jp.qualevel.procguide.confit;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;


/**
 * バインドされたとき、ブックマーク・スケジュールの同期(ConfitSubjectManager.sync)を
 * バックグラウンドで実行します。
 */
public class ConfitSyncService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        new Thread(new Runnable() {
            public void run() {
                new ConfitSubjectManager(ConfitSyncService.this).sync();
            }
        }).start();
        return new Binder();
    }
}
