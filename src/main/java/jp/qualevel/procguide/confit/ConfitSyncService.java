package jp.qualevel.procguide.confit;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * バインドされている間、ブックマーク・スケジュールの同期(ConfitSubjectManager.sync)を
 * バックグラウンドで実行します(バインド直後と、その後 SYNC_INTERVAL 秒ごと)。
 */
public class ConfitSyncService extends Service {
    private static final long SYNC_INTERVAL = 60;
    private ScheduledExecutorService _executor;

    @Override
    public IBinder onBind(Intent intent) {
        _executor = Executors.newSingleThreadScheduledExecutor();
        _executor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                new ConfitSubjectManager(ConfitSyncService.this).sync();
            }
        }, 0, SYNC_INTERVAL, TimeUnit.SECONDS);
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        _executor.shutdown();
        return false;
    }
}
