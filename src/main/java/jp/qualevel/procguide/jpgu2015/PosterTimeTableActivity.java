/*
 * Shows one day's poster sessions as a zoomable grid, with one column per venue and time running
 * down from 6:00, and a header row of venue names kept in step with the grid's horizontal scroll.
 * onCreate fixes the cell sizes and picks the date from the "strDATE" extra, from today, or from
 * the first poster date. onResume chooses the session list from the bookmark or schedule extras,
 * starts the now-line timer when the date is today, and runs CreateLayoutTask. That task builds
 * header cells, column backgrounds and session cells, then attaches them on the UI thread.
 * Changing the date or the list mode starts a fresh instance of this activity with new extras and
 * finishes the current one.
 */
package jp.qualevel.procguide.jpgu2015;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.task.ColorAdjustTask;
import jp.qualevel.procguide.ui.HorizontalScrollViewListener;
import jp.qualevel.procguide.ui.ObservableHorizontalScrollView;
import jp.qualevel.procguide.ui.ZoomDetectLinearLayout;
import jp.qualevel.procguide.ui.ZoomableHorizontalScrollView;
import jp.qualevel.procguide.ui.ZoomableImageView;
import jp.qualevel.procguide.ui.ZoomableLinearLayout;
import jp.qualevel.procguide.ui.ZoomableObservableHorizontalScrollView;
import jp.qualevel.procguide.ui.ZoomableOutsideLinearLayout;
import jp.qualevel.procguide.ui.ZoomableRelativeLayout;
import jp.qualevel.procguide.ui.ZoomableScrollView;
import jp.qualevel.procguide.ui.ZoomableTextView;
import jp.qualevel.procguide.ui.ZoomableView;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.LocaleFilter;

public final class PosterTimeTableActivity extends CommonMenuActivity
        implements View.OnClickListener, HorizontalScrollViewListener {

    // 表示のx軸目盛数
    private static final int COLUMN_VERTICAL_NUM = 19;
    // 表示開始は6時からとする。
    private static final int START_HOUR = 6;
    // 高さの基準時間(分) 開始時間は6時とする。
    private static final int HEIGHT_REGULATION = 60;

    // 6:00の分(360分)
    private static final int START_TIME = START_HOUR * HEIGHT_REGULATION;

    /**
     * Pixel heights of the upper and lower background bands. onCreate trims each one to a multiple
     * of 19 so that their sum splits evenly into hour rows, and the lower band sits directly below
     * the upper one.
     */
    private int _lineUpperHeight;
    private int _lineLowerHeight;

    // 各セルの大きさ
    private int _columnHeight;
    /**
     * Width in pixels of one venue column. Header cells, column backgrounds and session cells all
     * use it, so they line up horizontally.
     */
    private int _columnWidth;

    private ZoomableOutsideLinearLayout _headerLayout;
    private ZoomableHorizontalScrollView _headerScrollView;
    private ZoomableRelativeLayout _timetable;
    private ZoomableObservableHorizontalScrollView _timetableHScrollView;
    private ZoomableScrollView _timetableVScrollView;

    private ZoomableImageView _nowTimeView;

    private ImageButton _preBtn;
    private ImageButton _nextBtn;

    private Button _allScheduleBtn;
    private Button _myScheduleBtn;

    /**
     * Sessions for _screenDate, in the order the DAO returns them. The layout task starts a new
     * column each time the place id changes between neighbouring entries, so sessions of one place
     * must be adjacent to share a column.
     */
    private ArrayList<Session> _seminars;
    /**
     * Both code lists are filled in doInBackground before any session cell is built;
     * createTableItemLayout reads them to show the bookmark and schedule icons.
     */
    private ArrayList<String> _bookmarkSessionCodes;
    private ArrayList<String> _scheduleSessionCodes;

    /**
     * Shown date in yyyy/MM/dd form, the same form as the entries of _uniquePosterDates, so equals
     * and indexOf against that list can match.
     */
    private String _screenDate;
    // poster発表日を描画用にフォーマット
    private ArrayList<String> _screenDates = new ArrayList<String>();
    // poster発表日のリスト
    private ArrayList<String> _uniquePosterDates = new ArrayList<String>();
    /**
     * Device date in yyyy/MM/dd form. When it equals _screenDate, the now-line is shown and the
     * first scroll targets it.
     */
    private String _today;

    /**
     * Set to false after the first completed layout. Only the first run of CreateLayoutTask
     * scrolls the grid; later runs started from onResume leave the position as it is.
     */
    private boolean _first = true;
    // 表示中のSeminarのうち最も早い開始時刻
    private int _SeminarEarliestTime = 24;

    /**
     * A timer is created in onResume when today is shown and cancelled in onPause, so the minute
     * updates run only while the screen is in front.
     */
    private Timer _timer;
    /**
     * Created in onResume on the main thread; the timer thread posts through it so the now-line
     * layout is changed on the UI thread.
     */
    private Handler _handler;

    private float oldX = 0.0f;
    private float oldY = 0.0f;

    /**
     * Factor passed to ColorAdjustTask.setBrightness to derive a session cell's pressed color from
     * its normal color.
     */
    private float _brightnessParam = 0.8f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // カスタムタイトルバー対応
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.timetable);

        // タイトルバーにメニューを設定
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.timetable_window_title);

        // タイムテーブルの1Column毎の縦サイズ
        _lineUpperHeight = getResources().getDimensionPixelSize(
                R.dimen.timetable_line_upper_height);
        _lineLowerHeight = getResources().getDimensionPixelSize(
                R.dimen.timetable_line_lower_height);

        // 高さの合計値が 19(表示のx軸個数) で割り切れる高さに変更する
        _lineUpperHeight -= (_lineUpperHeight % COLUMN_VERTICAL_NUM);

        // 高さの合計値が 19(表示のx軸個数) で割り切れる高さに変更する
        _lineLowerHeight -= (_lineLowerHeight % COLUMN_VERTICAL_NUM);

        // 描画用() X軸方向の間隔(セルの高さ)を算出
        _columnHeight = (_lineLowerHeight + _lineUpperHeight)
                / COLUMN_VERTICAL_NUM;

        // タイムテーブルの1Column毎の横サイズ
        _columnWidth = getResources().getDimensionPixelSize(
                R.dimen.timetable_line_width);

        // サイドバー(目盛り)の高さを設定
        ZoomableView sidebarLayout = (ZoomableView) findViewById(R.id.timetable_sidebar_upper);
        // The side scale takes the trimmed band heights, so it lines up with the column
        // backgrounds. For example, heights of 500 and 900 px trim to 494 and 893, which gives a
        // row height of 1387 / 19 = 73 px.
        LinearLayout.LayoutParams sidebarLayoutParams = (LinearLayout.LayoutParams) sidebarLayout
                .getLayoutParams();
        sidebarLayoutParams.height = _lineUpperHeight;
        sidebarLayout.setLayoutParams(sidebarLayoutParams);
        ZoomableView sidebarLayout2 = (ZoomableView) findViewById(R.id.timetable_sidebar_lower);
        LinearLayout.LayoutParams sidebarLayoutParams2 = (LinearLayout.LayoutParams) sidebarLayout2
                .getLayoutParams();
        sidebarLayoutParams2.height = _lineLowerHeight;
        sidebarLayout2.setLayoutParams(sidebarLayoutParams2);

        SessionDao sdao = new SessionDao(this);

        // poster発表日の一覧を取得
        _uniquePosterDates = sdao.uniquePosterDates();

        // The loop keeps the order of _uniquePosterDates, so position i in _screenDates (and in
        // the date dialog) maps to the raw date at position i.
        for (String d : _uniquePosterDates) {
            // 1つずつ、yyyy/MM/dd -> 表示用の形式に変換
            Date day = DateUtils.string2Date(d, "yyyy/MM/dd");
            String date_by_screen_format = DateUtils.getScreenDate(day);
            _screenDates.add(date_by_screen_format);
        }

        // 日付(表示用)取得 システム時刻 yyyy/MM/dd
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        // Formatted with Locale.ENGLISH and the same yyyy/MM/dd pattern used to parse the DAO
        // dates, so a plain string comparison with _screenDate works.
        _today = df.format(cal.getTime());

        // An explicit date passed by another instance of this screen wins. Otherwise today is used
        // when it is a poster day, compared in screen format, and else the first poster date is
        // used, which requires at least one date in the list.
        if (getIntent().hasExtra("strDATE")) {
            _screenDate = getIntent().getStringExtra("strDATE");
        } else {
            // 本日が取得したPosterの発表日の中にあるかどうか確認
            if (_screenDates.contains(DateUtils.getScreenDate(cal.getTime()))) {
                _screenDate = _today;
            } else {
                // 本日分がなければ最初の発表日を表示する
                _screenDate = _uniquePosterDates.get(0);
            }
        }

        // 日付変更ボタン
        Button dateChangeBtn = (Button) findViewById(R.id.date_change_btn);
        // _screenDateをyyyy/MM/ddから表示用の形式に変換
        Date day = DateUtils.string2Date(_screenDate, "yyyy/MM/dd");
        // ボタンにも日付をセットする
        dateChangeBtn.setText(DateUtils.getScreenDate(day));

        _timetable = (ZoomableRelativeLayout) findViewById(R.id.btn_frame);

        _headerScrollView = (ZoomableHorizontalScrollView) findViewById(R.id.header_scroll_view);
        _timetableHScrollView = (ZoomableObservableHorizontalScrollView) findViewById(R.id.timeline_hscroll_view);
        _timetableVScrollView = (ZoomableScrollView) findViewById(R.id.timeline_vscroll_view);
        _headerLayout = (ZoomableOutsideLinearLayout) findViewById(R.id.header_layout);
        _nowTimeView = (ZoomableImageView) findViewById(R.id.nowbar_separator);

        _preBtn = (ImageButton) findViewById(R.id.pre_btn);
        _nextBtn = (ImageButton) findViewById(R.id.next_btn);

        _allScheduleBtn = (Button) findViewById(R.id.button_all_schedule);
        _myScheduleBtn = (Button) findViewById(R.id.button_my_schedule);

        // 最後・最初の発表日の場合はnext,preボタンを消す
        if (_screenDate.equals(_uniquePosterDates
                .get(_uniquePosterDates.size() - 1))) {
            // 次へボタンを消す
            _nextBtn.setVisibility(View.INVISIBLE);
        }
        // With a single poster date both checks match and both arrows are hidden. Hiding them
        // means the arrow handlers can't be reached on the first or last date.
        if (_screenDate.equals(_uniquePosterDates.get(0))) {
            // 戻るボタンを消す
            _preBtn.setVisibility(View.INVISIBLE);
        }

        _allScheduleBtn.setOnClickListener(this);
        _myScheduleBtn.setOnClickListener(this);

        // ヘッダ領域のスクロールはさせない
        _headerScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the header moves only through the
                // scrollTo calls driven by the timetable's horizontal scroll.
                return true;
            }
        });

        // 縦スクロールのタッチイベントはそのまま処理させる
        _timetableVScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each event to the scroll view's own handling.
                return false;
            }
        });
        // Registers this activity so that onHorizontalScrollChanged mirrors every horizontal move
        // into the header.
        _timetableHScrollView.setHorizontalScrollViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 現在時刻のバー表示
        RelativeLayout.LayoutParams nowtime_params = (RelativeLayout.LayoutParams) _nowTimeView
                .getLayoutParams();
        // The now-line is tracked only when the shown date is today; on other dates it is hidden.
        if (_screenDate.equals(_today)) {
            _nowTimeView.setLayoutParams(nowtime_params);
            _handler = new Handler();

            // The timer thread is a daemon (true). The first tick comes after one second, then one
            // every 60 seconds.
            _timer = new Timer(true);
            // １分に１回timerが動くよう設定
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the timer's own thread, so the view change is
                    // posted to _handler and applied on the UI thread.
                    _handler.post(new Runnable() {
                        public void run() {
                            float zoomRate = 1.0f;
                            ZoomDetectLinearLayout zoomDetectLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
                            if (zoomDetectLayout != null) {
                                // The bar's offset is computed in unzoomed pixels and multiplied
                                // by the zoom layout's current scale. Without that layout the
                                // factor stays at 1.
                                zoomRate = zoomDetectLayout.getScale();
                            }

                            RelativeLayout.LayoutParams nowtime_params = (RelativeLayout.LayoutParams) _nowTimeView
                                    .getLayoutParams();
                            // For example, at 9:30 with 73 px rows the offset is (570 - 360) * 73
                            // / 60 = 255.
                            int top = getNowTimeViewPositionY();
                            nowtime_params.setMargins(0, (int) (top * zoomRate),
                                    0, 0);
                            _nowTimeView.setLayoutParams(nowtime_params);
                        }
                    });
                }
            }, 1000L, 60 * 1000L);
        } else {
            // 別日の場合は隠してしまう
            _nowTimeView.setVisibility(View.INVISIBLE);
        }

        // SessionをDBから取得
        SessionDao sdao = new SessionDao(this);
        // The bookmark extra takes priority over the schedule extra. The bookmark view still marks
        // the all-sessions button as selected, and with neither extra every poster session of the
        // date is loaded.
        if (getIntent().hasExtra("booleanBOOKMARK")
                && getIntent().getBooleanExtra("booleanBOOKMARK", false)) {
            _seminars = sdao.bookmarkListByDateSortPlace(_screenDate);
            _allScheduleBtn.setSelected(true);
        } else if (getIntent().hasExtra("booleanSCHEDULE")
                && getIntent().getBooleanExtra("booleanSCHEDULE", false)) {
            _seminars = sdao.schedulePosterListByDateSortPlace(_screenDate);
            _myScheduleBtn.setSelected(true);
        } else {
            // ここはすべてのプログラム
            _seminars = sdao.listPosterByDateForTimeTable(_screenDate);
            _allScheduleBtn.setSelected(true);
        }

        // The task runs on every resume, so the grid is rebuilt, with freshly read bookmark and
        // schedule codes, after returning from another screen.
        new CreateLayoutTask().execute();

        // ズーム倍率をリセットする
        ZoomDetectLinearLayout zoomDetectLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
        if (zoomDetectLayout != null) {
            // This runs before the task's onPostExecute, which is queued later on the UI thread,
            // so the rebuilt views appear at scale 1.
            zoomDetectLayout.resetScale();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // ヘッダのスクロール位置をタイムテーブルに合わせる
        if (hasFocus) {
            // APIレベル19以降が対象
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 下側のスクロールのスクロール位置と上側のスクロール位置が異なる場合
                if (_timetableHScrollView.getScrollX() != _headerScrollView
                        .getScrollX()) {
                    // 上側のスクロール位置が0となっている場合のみ位置を変更
                    if (_headerScrollView.getScrollX() == 0) {
                        // The timetable's offset is copied into the header only when the two
                        // differ and the header is still at 0, so a header already positioned by
                        // onHorizontalScrollChanged is left alone.
                        _headerScrollView.scrollTo(
                                _timetableHScrollView.getScrollX(), 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_timer != null) {
            // Stops the once-a-minute updates while the screen is not in front; the next onResume
            // creates a new timer.
            _timer.cancel();
        }
    }

    // 6時からの経過時間に応じた現在時刻バーのY座標を算出
    private int getNowTimeViewPositionY() {
        // Minutes since midnight minus 360 give the minutes since 6:00, which are scaled by
        // _columnHeight pixels per 60 minutes. Before 6:00 the result is negative, which places
        // the bar above the grid.
        Calendar cal = Calendar.getInstance();
        int nowtime = (cal.get(Calendar.HOUR_OF_DAY) * 60)
                + cal.get(Calendar.MINUTE);
        return (nowtime - START_TIME) * _columnHeight
                / HEIGHT_REGULATION;
    }

    /**
     * Converts "HH:mm" into minutes since 6:00; for example, "09:15" gives 555 - 360 = 195. Only
     * NumberFormatException is caught, and in that case minutes stays 0, so the result is -360.
     */
    private int getMinutes(String time_str) {
        int minutes = 0;
        try {
            minutes = Integer.parseInt(time_str.split(":")[0]) * 60
                    + Integer.parseInt(time_str.split(":")[1]);
        } catch (NumberFormatException e) {
        }
        minutes = minutes - START_TIME;// 6時(minutes60分表記)からの分表記
        return minutes;
    }

    /**
     * Returns the text after the first colon; for example, "09:15" gives "15".
     */
    private String getStringMinutes(String time_str) {
        String minute = time_str.split(":")[1]; // 開始時間の分を取得
        return minute;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Session cells and clickable header cells carry their code in the view tag, set in
        // createTableItemLayout and createHeaderLayout respectively.
        switch (v.getId()) {
        case R.id.timetable_header_item:
            String place_code = (String) v.getTag();
            // SessionBoothActivityを起動する
            intent = new Intent(this, SessionBoothActivity.class);
            intent.putExtra("strSESSION_PLACECODE", place_code);
            this.startActivity(intent);
            break;
        case R.id.timetable_item_layout:
            String code = (String) v.getTag();
            // SessionActivityを起動する
            intent = new Intent(this, SessionActivity.class);
            intent.putExtra("strSESSION_CODE", code);
            this.startActivity(intent);
            break;
        case R.id.button_all_schedule:
            // After switchSchedule has called finish, isFinishing is true, so further taps are
            // ignored. A tap on the button that is already selected does nothing.
            if (!isFinishing() && !_allScheduleBtn.isSelected()) {
                // スケジュールから通常選択に選択切り替え
                switchSchedule(false);
            }
            break;
        case R.id.button_my_schedule:
            if (!isFinishing()) {// ログインしていない場合は、ログイン画面を出す
                // ConfitWebの時のみスケジュール機能のサポートをする
                if (!isLogin() && AppSetting.appUseConfitWeb()) {
                    intent = new Intent(this, LoginActivity.class);
                    // ログイン前はログインに成功した場合のみスケジュールを表示
                    intent.putExtra("strLOGIN_OPARATION", true);
                    this.startActivity(intent);
                    break;
                }
                if (!_myScheduleBtn.isSelected()) {
                    // 選択切り替え
                    switchSchedule(true);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Opens a new instance for the same date with the chosen list mode and finishes this one; the
     * toast names the mode now shown. The new intent carries no "booleanBOOKMARK", so switching
     * always leaves bookmark mode.
     */
    private void switchSchedule(boolean isSchedule) {
        Intent checkScheduleIntent =
                new Intent(this, PosterTimeTableActivity.class);
        checkScheduleIntent.putExtra("strDATE", _screenDate);
        checkScheduleIntent.putExtra("booleanSCHEDULE", isSchedule);
        this.startActivity(checkScheduleIntent);
        finish();
        if (isSchedule) {
            // マイスケジュールを選択
            Toast.makeText(this,
                    getString(R.string.program_timetable_schedule),
                    Toast.LENGTH_SHORT).show();
        } else {
            // スケジュールを解除(通常選択)
            Toast.makeText(this, getString(R.string.msg_show_all),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ピクセルフォーマットをRGBA_8888に設定
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Called for each horizontal move of the timetable; the header scrolls to the same x with a
     * vertical offset of 0.
     */
    @Override
    public void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 下が動いたら上を動かす
        _headerScrollView.scrollTo(x, 0);
    }

    // タイムテーブルでも日付変更ができるように
    public void onDateChangeBtnClick(View v) {
        // The dialog lists the screen-format dates. The tapped index picks the raw date in
        // _uniquePosterDates, which shares their order, and the current schedule mode carries over
        // to the new instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_date);

        // Dialogの作成
        // 見た目用の日付リストから、カレンダーボタンで表示するdialogのText用のStringの配列に変換
        String[] dates = _screenDates.toArray(new String[0]);

        builder.setItems(dates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 日付変更ボタンに変更を伝搬
                Intent intent =
                        new Intent(PosterTimeTableActivity.this,
                                PosterTimeTableActivity.class);
                // 画面に表示するフォーマットではない方のDateが格納された_uniquePosterDatesを使用
                intent.putExtra("strDATE", _uniquePosterDates.get(which));
                intent.putExtra("booleanSCHEDULE",
                        _myScheduleBtn.isSelected());
                PosterTimeTableActivity.this.startActivity(intent);
                PosterTimeTableActivity.this.finish();
            }
        });
        // Create the AlertDialog and show it
        builder.show();
    }

    // 前の発表日へ移動
    public void onPreBtnClick(View v) {
        // indexOf finds _screenDate among the raw dates, and the preceding entry is passed along
        // with the current schedule mode. This instance finishes before the backward transition is
        // applied.
        Intent intent =
                new Intent(PosterTimeTableActivity.this,
                        PosterTimeTableActivity.class);
        // 現在の_screenDateのindexから-1した時点の日付を引き渡す
        intent.putExtra(
                "strDATE",
                _uniquePosterDates.get(_uniquePosterDates.indexOf(_screenDate) - 1));
        intent.putExtra("booleanSCHEDULE", _myScheduleBtn.isSelected());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.list_close_enter,
                R.anim.list_close_exit);
    }

    // 次の発表日へ移動
    public void onNextBtnClick(View v) {
        // Mirrors onPreBtnClick one date forward, using the forward transition animations.
        Intent intent =
                new Intent(PosterTimeTableActivity.this,
                        PosterTimeTableActivity.class);
        // 現在の_screenDateのindexから+1した時点の日付を引き渡す
        intent.putExtra("strDATE",
                _uniquePosterDates.get(_uniquePosterDates.indexOf(_screenDate) + 1));
        intent.putExtra("booleanSCHEDULE", _myScheduleBtn.isSelected());
        startActivity(intent);
        finish();// アニメーションする前にfinishを呼ぶ
        overridePendingTransition(R.anim.list_open_enter,
                R.anim.list_open_exit);
    }

    /**
     * Builds one header cell for a venue; a venue whose screen name equals the "my schedule" label
     * gets its own background. Click handling and the place code tag are set only when the venue
     * has a non-zero coordinate, so a venue at (0, 0) opens nothing.
     */
    private LinearLayout createHeaderLayout(Place place) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.timetable_header_item, null);

        // マイスケジュールの場合変える
        if (getString(R.string.program_timetable_myschedule).equals(
                place.getScreenPlace())) {
            ll.setBackgroundResource(R.drawable.timetable_mys_header_background);
        } else {
            ll.setBackgroundResource(R.color.timetable_header_background);
        }

        ZoomableTextView txt = (ZoomableTextView) ll.findViewById(R.id.header_place);
        txt.setWidth(_columnWidth - 1);
        txt.setText(place.getScreenPlace()); // タイムテーブルのヘッダーはscreenPlace

        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 座標が未設定の場合は、クリックさせない
        if (!(place.getLx() == 0 && place.getLy() == 0)) {
            ll.setOnClickListener(PosterTimeTableActivity.this);
            // 展示会場コードをセットする
            ll.setTag(place.getPlaceCode());
        }

        return ll;
    }

    /**
     * Builds the upper background band for column x, counted from 1, starting at the top of the
     * grid. For example, column 3 with 200 px columns starts 400 px from the left.
     */
    private ZoomableView createColumnUpperBackground(int x) {
        ZoomableView line = new ZoomableView(PosterTimeTableActivity.this);
        line.setBackgroundResource(R.drawable.timetable_line_background_upper);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                _columnWidth, _lineUpperHeight);
        rlp.setMargins(_columnWidth * (x - 1), 0, 0, 0);
        line.setLayoutParams(rlp);

        return line;
    }

    private ZoomableView createColumnLowerBackground(int x) {
        ZoomableView line = new ZoomableView(
                PosterTimeTableActivity.this);
        line.setBackgroundResource(R.drawable.timetable_line_background_lower);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                _columnWidth, _lineLowerHeight);
        // Uses the same column offset, but is pushed down by the upper band's height so the two
        // bands stack.
        rlp.setMargins(_columnWidth * (x - 1), _lineUpperHeight, 0, 0);
        line.setLayoutParams(rlp);

        return line;
    }

    /**
     * Builds one positioned session cell in column x. It takes its colors from
     * createItemBackground, shows icons from the code lists, and hides each optional text line
     * when its value is empty. It also records the earliest start for the first scroll.
     */
    @SuppressLint("NewApi")
    private LinearLayout createTableItemLayout(final Session p, int x) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ZoomableLinearLayout ll = (ZoomableLinearLayout) inflater.inflate(R.layout.timetable_item, null);

        // SDK16（JELLY_BEAN）より前だとsetBackgroundが使えない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ll.setBackground(createItemBackground(p));
        } else {
            ll.setBackgroundDrawable(createItemBackground(p));
        }

        // ブックマークアイコン表示
        if (_bookmarkSessionCodes.contains(p.getCode())) {
            ll.findViewById(R.id.bookmark_icon).setVisibility(View.VISIBLE);
        } else {
            ll.findViewById(R.id.bookmark_icon).setVisibility(View.GONE);
        }

        // スケジュールアイコン表示
        if (_scheduleSessionCodes.contains(p.getCode())) {
            ll.findViewById(R.id.schedule_icon).setVisibility(View.VISIBLE);
        } else {
            ll.findViewById(R.id.schedule_icon).setVisibility(View.GONE);
        }

        // セッション番号、タイトル
        String sessionIdPrefix = "";
        if (AppSetting.sessionIdDisplay()) {
            if (!TextUtils.isEmpty(p.getDisplayCode())) {
                // The display code is preferred; the internal session code is used when the
                // display code is empty.
                sessionIdPrefix = "[" + p.getDisplayCode() + "] ";
            } else {
                sessionIdPrefix = "[" + p.getCode() + "] ";
            }
        }

        // セッション番号、タイトル
        TextView ttl = (TextView) ll.findViewById(R.id.timetable_item_title);
        if (!TextUtils.isEmpty(p.getTitle())) {
            // The title, subtitle and "other" text are rendered from HTML, and the id prefix is
            // prepended only to the title.
            ttl.setText(sessionIdPrefix + Html.fromHtml(p.getTitle()));
        } else {
            ttl.setVisibility(View.GONE);
        }

        // サブタイトル
        TextView short_text = (TextView) ll.findViewById(R.id.timetable_item_subtitle);
        if (!TextUtils.isEmpty(p.getSubTitle())) {
            short_text.setText(Html.fromHtml(p.getSubTitle()));
        } else {
            short_text.setVisibility(View.GONE);
        }

        // カテゴリー
        TextView category = (TextView) ll.findViewById(R.id.timetable_item_category);
        if (AppSetting.categoryNameDisplay()
                && !TextUtils.isEmpty(p.getCategory())) {
            category.setText(p.getCategory());
        } else {
            category.setVisibility(View.GONE);
        }

        // その他
        TextView other = (TextView) ll.findViewById(R.id.timetable_item_other);
        if (!TextUtils.isEmpty(p.getListOther())) {
            other.setText(Html.fromHtml(p.getListOther()));
        } else {
            other.setVisibility(View.GONE);
        }

        // 時刻表示。多国語対応
        String time_between_mark =
                LocaleFilter.langFilter(Locale.getDefault(), " "
                        + DateUtils.getTimeBetweenMark() + " ", " - ",
                        p.getDisplayLang());

        TextView time = (TextView) ll.findViewById(R.id.timetable_item_time);
        time.setText(p.getScreenStartTime() + time_between_mark
                + p.getScreenEndTime());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 開始時刻
        int min_start_time = getMinutes(p.getStartTime());
        // 開始時刻の6:00からの位置
        // Multiplying before dividing keeps the minutes precise. For example, a start of 10:30
        // gives 270 minutes, and 270 * 76 / 60 = 342 px.
        int top = min_start_time * _columnHeight / HEIGHT_REGULATION;

        // セッション周囲のマージン
        final int margin = 1;
        // The left edge is the column offset plus 1 px; with 200 px columns, column 2 starts at
        // 201.
        rlp.setMargins(_columnWidth * (x - 1) + margin,
                top + margin, margin, margin);

        // セッション高さの計算. 「-2」 adds 2 px between items

        // 下方の座標位置（上方の座標位置からセッションの時間分加算する）
        final int bottom = (getMinutes(p.getEndTime()) - min_start_time) * _columnHeight / HEIGHT_REGULATION;

        // For example, 10:00 to 11:30 with 73 px rows gives 90 * 73 / 60 = 109, and subtracting 2
        // px of margins leaves 107. The height depends only on the duration, since top already
        // holds the start.
        rlp.height = bottom - (margin * 2);

        rlp.width = _columnWidth - (margin * 2);
        ll.setLayoutParams(rlp);

        // A click goes to the session case in onClick, which reads the session code from this tag.
        ll.setOnClickListener(PosterTimeTableActivity.this);
        // Session Codeをセットする
        ll.setTag(p.getCode());

        // 最も早い開始時刻を記録
        int currentSeminarStartTime = DateUtils.getNumberInHour(
                p.getStartTime(), START_HOUR);
        // The minimum is kept across all cells of a layout run. onPostExecute scrolls to this
        // value times _columnHeight when the date is not today.
        if (currentSeminarStartTime < _SeminarEarliestTime) {
            _SeminarEarliestTime = currentSeminarStartTime;
        }

        return ll;
    }

    /**
     * The pressed and unpressed drawables share a 1 px grey border. The fill comes from the
     * category or section color chosen by AppSetting, or from the default colors when the code is
     * empty. Color.parseColor throws IllegalArgumentException for a code it can't read.
     */
    private Drawable createItemBackground(Session p) {
        // 押下時の色を変更するために、selectorを設定
        StateListDrawable selectors = new StateListDrawable();

        // カテゴリーまたは分野1の色コードを取得
        String colorCode_normal;
        if (AppSetting.isTimetableColorByCategory()) {
            colorCode_normal = p.getCategoryColorCode();
        } else {
            colorCode_normal = p.getSection1ColorCode();
        }

        // 通常時(押されてない時)の状態
        GradientDrawable defaultSelector = new GradientDrawable();
        // セルの枠線の太さと枠線の色
        defaultSelector.setStroke(1, getResources().getColor(R.color.grey));
        // 押下時の色
        int pressedColor;
        if (TextUtils.isEmpty(colorCode_normal)) {
            // 色未設定の場合はデフォルト色
            defaultSelector.setColor(getResources().getColor(R.color.timetable_bg_normal_default));
            pressedColor = getResources().getColor(R.color.timetable_bg_pressed_default);
        } else {
            int normalColor = Color.parseColor("#" + colorCode_normal);
            defaultSelector.setColor(normalColor);
            pressedColor = ColorAdjustTask.setBrightness(normalColor, _brightnessParam);
        }
        // The negated state matches every unpressed state and the pressed entry covers the rest,
        // so exactly one drawable applies at a time.
        selectors.addState(new int[] { -android.R.attr.state_pressed },
                defaultSelector);

        // 押された時の状態
        GradientDrawable pressedSelector = new GradientDrawable();
        // セルの枠線の太さと枠線の色
        pressedSelector.setStroke(1, getResources().getColor(R.color.grey));
        pressedSelector.setColor(pressedColor);
        selectors.addState(new int[] { android.R.attr.state_pressed },
                pressedSelector);

        return selectors;
    }

    // タイムラインと会場情報等のレイアウトを生成するタスク
    private class CreateLayoutTask extends
            AsyncTask<Void, Void, LayoutContainer> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PosterTimeTableActivity.this);
            progressDialog.setMessage(getResources().getText(
                    R.string.label_loading));
            progressDialog.setIndeterminate(true); // 動作が分かるようぐるぐるまわす。
            progressDialog.show();

            // Clears the previous headers and grid on the UI thread before new views are built, so
            // a re-run from onResume doesn't duplicate them.
            _headerLayout.removeAllViews();
            _timetable.removeAllViews();
        }

        @Override
        protected LayoutContainer doInBackground(Void... params) {
            ArrayList<View> headerLayouts = new ArrayList<View>();
            ArrayList<View> tableItemLayouts = new ArrayList<View>();

            // 直前の会場ID
            Long prePlaceId = null;

            // セミナー表示座標のX軸位置(配列に作成順で登録)
            int tableXColumn = 0;

            // ブックマーク一覧を取得
            SessionStatusDao ssDao = new SessionStatusDao(
                    PosterTimeTableActivity.this, ConfitDatabaseOpenHelper.DbType.UserDb);
            // Loaded before the loop, because each createTableItemLayout call reads these lists.
            _bookmarkSessionCodes = ssDao.findBookmarkCodeList(false);
            _scheduleSessionCodes = ssDao.findScheduleCodeList(false);

            if (_seminars != null) {
                for (int i = 0; i < _seminars.size(); i++) {
                    Session p = _seminars.get(i);
                    // A new column starts at the first session and at every change of place id.
                    // compareTo compares the Long values, where == would compare object identity.
                    if (prePlaceId == null
                            || prePlaceId.compareTo(p.getPlaceId()) != 0) {
                        // 会場が変わったら新しい列を作成
                        PlaceDao pdao = new PlaceDao(PosterTimeTableActivity.this);
                        Place placeModel = pdao.findById(p.getPlaceId());

                        prePlaceId = p.getPlaceId();

                        // Column numbers start at 1, matching the x - 1 offset in the layout
                        // helpers.
                        tableXColumn++;
                        headerLayouts.add(createHeaderLayout(placeModel));
                        // Each column's backgrounds are added before its sessions, so the
                        // RelativeLayout draws them beneath the session cells.
                        tableItemLayouts.add(createColumnUpperBackground(tableXColumn));
                        tableItemLayouts.add(createColumnLowerBackground(tableXColumn));
                    }
                    tableItemLayouts.add(createTableItemLayout(p,
                            tableXColumn));
                }
            }

            LayoutContainer layoutContainer = new LayoutContainer();
            layoutContainer.headerLayouts = headerLayouts;
            layoutContainer.tableItemLayouts = tableItemLayouts;

            return layoutContainer;
        }

        @Override
        protected void onPostExecute(LayoutContainer result) {
            // The header cells are attached in creation order, one per column.
            for (View headerLayout : result.headerLayouts) {
                _headerLayout.addView(headerLayout);
            }

            for (View tableItemLayout : result.tableItemLayouts) {
                _timetable.addView(tableItemLayout);
            }

            progressDialog.dismiss(); // ダイアログを消す。
            // Only the first completed layout scrolls. On today's date, the view lands 300 px
            // above the now-line.
            if (_first) {
                if (_screenDate.equals(_today)) {
                    // _today の場合、現在時刻のバーにスクロールする
                    int scrollY = getNowTimeViewPositionY();
                    scrollY = scrollY - 300;
                    _timetableVScrollView.scrollTo(0, scrollY);
                } else {
                    // 最も早い開始時刻のSessionの位置に表示スクロール
                    _timetableVScrollView.scrollTo(
                            0,
                            (_SeminarEarliestTime * _columnHeight));
                }
                _first = false;
            }
        }
    }

    // 非同期で生成したviewの記録・引き渡し用クラス
    private static class LayoutContainer {
        /**
         * Header cells in column order, one per venue.
         */
        ArrayList<View> headerLayouts;
        /**
         * Backgrounds and session cells in the order they are added, which is also their drawing
         * order.
         */
        ArrayList<View> tableItemLayouts;
    }
}
