/*
 * Shows one conference day as a timetable grid: one column per venue, one row per hour from 6:00,
 * and one block per session positioned by its start and end minutes. onCreate picks the day and
 * wires up the views, and onResume loads that day's sessions (all, bookmarked, my schedule or
 * posters, chosen by intent extras) and starts CreateLayoutTask. That task builds header and grid
 * views in the background and attaches them on the UI thread. Changing day or view mode never
 * redraws in place: it restarts this activity with new extras and finishes the current one. For
 * today's date, a Timer moves a current-time bar once a minute.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

/**
 * タイムテーブルを表示するActivity
 */
public final class TimeTableActivity extends CommonMenuActivity implements
        OnClickListener, HorizontalScrollViewListener {
    private boolean _showPoster = false;
    /**
     * Pixel height of one hour row; minute offsets become pixels as minutes * _columnHeight /
     * HEIGHT_REGULATION.
     */
    private int _columnHeight;
    private int _columnWidth;
    /**
     * Heights of the upper and lower halves of the grid, each rounded down to a multiple of
     * COLUMN_VERTICAL_NUM in onCreate so that together they split into whole rows.
     */
    private int _lineUpperHeight;
    private int _lineLowerHeight;
    /**
     * Number of hour rows the grid height is divided into.
     */
    private static final int COLUMN_VERTICAL_NUM = 19;
    /**
     * First hour of the grid; START_TIME is the same point in minutes (360), which getMinutes and
     * getNowTimeViewPositionY subtract.
     */
    private static final int START_HOUR = 6;
    private static final int START_TIME = START_HOUR * 60;
    /**
     * Minutes per row, used as the divisor when turning minutes into pixels.
     */
    private static final int HEIGHT_REGULATION = 60;
    private ZoomableOutsideLinearLayout _headerLayout;
    private ZoomableHorizontalScrollView _headerScrollView;
    private ZoomableObservableHorizontalScrollView _timetableHScrollView;
    private ZoomableScrollView _timetableVScrollView;
    private ZoomableRelativeLayout _timetable;
    private float oldX = 0;
    private float oldY = 0;
    private ImageButton _preBtn;
    private ImageButton _nextBtn;
    private Button _allScheduleBtn;
    private Button _myScheduleBtn;

    /**
     * Parallel lists built in one loop: _uniqueDates holds yyyy/MM/dd keys from the DAO and
     * _screenDates holds their display form at the same index, so a dialog index can be used on
     * either.
     */
    private ArrayList<String> _screenDates = new ArrayList<String>();
    private ArrayList<String> _uniqueDates = new ArrayList<String>();
    /**
     * The displayed day in yyyy/MM/dd form, compared with _today and with entries of _uniqueDates.
     */
    private String _screenDate;
    /**
     * True until the first onPostExecute has set the initial vertical scroll; later layout passes
     * leave the scroll position alone.
     */
    private boolean _first = true;
    /**
     * Smallest DateUtils.getNumberInHour value seen while building session blocks, starting at 24;
     * onPostExecute multiplies it by _columnHeight to scroll to the earliest session.
     */
    private int _SeminarEarliestTime = 24;
    private ArrayList<Session> _seminars;
    private ZoomableImageView _nowTimeView;
    private String _today;
    private Timer _timer;
    private Handler _handler;
    /**
     * Factor passed to ColorAdjustTask.setBrightness to derive a block's pressed color from its
     * normal color.
     */
    private float _brightnessParam =0.8f;

    /**
     * Session codes filled in doInBackground and read by createTableItemLayout to show the
     * bookmark and schedule icons.
     */
    private ArrayList<String> _bookmarkSessionCodes;
    private ArrayList<String> _scheduleSessionCodes;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.timetable);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.timetable_window_title);


        _lineUpperHeight = getResources().getDimensionPixelSize(R.dimen.timetable_line_upper_height);
        _lineLowerHeight = getResources().getDimensionPixelSize(R.dimen.timetable_line_lower_height);

        // Rounds each half down to a multiple of 19 so the sum divides evenly; e.g. 400 becomes
        // 399 and 600 becomes 589, giving 988 / 19 = 52 px per row.
        _lineUpperHeight = _lineUpperHeight - (_lineUpperHeight % COLUMN_VERTICAL_NUM);
        _lineLowerHeight = _lineLowerHeight - (_lineLowerHeight % COLUMN_VERTICAL_NUM);
        _columnHeight = (_lineLowerHeight + _lineUpperHeight) / COLUMN_VERTICAL_NUM;

        _columnWidth = getResources().getDimensionPixelSize(R.dimen.timetable_line_width);

        // 時刻欄の高さを設定
        ZoomableView upperSidebar = (ZoomableView)findViewById(R.id.timetable_sidebar_upper);
        // The time sidebars get the same rounded heights as the grid halves so hour labels line up
        // with the rows.
        LinearLayout.LayoutParams upperParams = (LinearLayout.LayoutParams)upperSidebar.getLayoutParams();
        upperParams.height = _lineUpperHeight;
        upperSidebar.setLayoutParams(upperParams);

        ZoomableView lowerSidebar = (ZoomableView)findViewById(R.id.timetable_sidebar_lower);
        LinearLayout.LayoutParams lowerParams = (LinearLayout.LayoutParams)lowerSidebar.getLayoutParams();
        lowerParams.height = _lineLowerHeight;
        lowerSidebar.setLayoutParams(lowerParams);

        // 開催日を取得
        SessionDao dao = new SessionDao(this);

        // The lookups on _uniqueDates.get(0) and the last index below require at least one date
        // from the DAO.
        _uniqueDates = dao.uniqueDates();

        for(int i = 0; i < _uniqueDates.size(); i ++){
        	Date date = DateUtils.string2Date(_uniqueDates.get(i), "yyyy/MM/dd");
        	_screenDates.add(DateUtils.getScreenDate(date));
        }

        // 今日の日付を取得
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        // _today uses the same yyyy/MM/dd pattern as _uniqueDates so the two can be compared with
        // equals.
        _today = sdf.format(now.getTime());

        // ポスターセッションの場合
        this._showPoster = this.getIntent().getBooleanExtra("booleanPOSTER", false);

        // Chooses the day: an explicit strDATE extra wins, then today if its display form is one
        // of the conference days, otherwise the first conference day.
        if(getIntent().hasExtra("strDATE")){
            // 日付が指定されている場合は指定された日付で表示
            _screenDate = getIntent().getStringExtra("strDATE");
        }else if(_screenDates.contains(DateUtils.getScreenDate(now.getTime()))){
            // 開催日中の日付の場合は本日の日付で表示
            _screenDate = _today;
        }else{
            _screenDate = _uniqueDates.get(0);
        }

        final Button dateChangeButton = (Button) findViewById(R.id.date_change_btn);
        Date date = DateUtils.string2Date(this._screenDate, "yyyy/MM/dd");
        dateChangeButton.setText(DateUtils.getScreenDate(date));

        // テーブル部分を生成
        _timetable = (ZoomableRelativeLayout)findViewById(R.id.btn_frame);

        _headerScrollView = (ZoomableHorizontalScrollView)findViewById(R.id.header_scroll_view);
        _timetableHScrollView = (ZoomableObservableHorizontalScrollView)findViewById(R.id.timeline_hscroll_view);
        _timetableVScrollView = (ZoomableScrollView)findViewById(R.id.timeline_vscroll_view);

        _headerLayout = (ZoomableOutsideLinearLayout)findViewById(R.id.header_layout);

        _nowTimeView = (ZoomableImageView) findViewById(R.id.nowbar_separator);
        _preBtn = (ImageButton) findViewById(R.id.pre_btn);
        _nextBtn = (ImageButton) findViewById(R.id.next_btn);
        _allScheduleBtn = (Button) findViewById(R.id.button_all_schedule);
        _myScheduleBtn = (Button) findViewById(R.id.button_my_schedule);

        // Hiding the arrows on the first and last day keeps the indexOf(_screenDate) ± 1 lookups
        // in onPreBtnClick and onNextBtnClick inside the list.
        if(_screenDate.equals(_uniqueDates.get(_uniqueDates.size() - 1))){
            _nextBtn.setVisibility(View.INVISIBLE);
        }

        if(_screenDate.equals(_uniqueDates.get(0))){
            _preBtn.setVisibility(View.INVISIBLE);
        }

        _allScheduleBtn.setOnClickListener(this);
        _myScheduleBtn.setOnClickListener(this);

        // 移動イベントを登録
        _headerScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ヘッダ欄を左右動かせないようにする
                return true;
            }
        });
        _timetableVScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the vertical scroll view handle touches normally.
                return false;
            }
        });
        // Registers this activity so each horizontal scroll of the grid is copied to the header.
        _timetableHScrollView.setHorizontalScrollViewListener(this);
    }

    protected void onResume() {
        super.onResume();
        // The bar is shown only when the displayed day is today; for any other day it is hidden.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _nowTimeView.getLayoutParams();

        if(_screenDate.equals(_today)){
            _nowTimeView.setLayoutParams(params);

            // Handlerの作成
            _handler = new Handler();
            // Timerの作成
            _timer = new Timer(true);
            // 実行するタイマー処理（1分毎に現在時刻バーの位置を更新）
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    _handler.post( new Runnable(){
                        public void run() {
                            ZoomDetectLinearLayout zoomDetectLinearLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
                            // The bar's offset is multiplied by the current zoom scale so it stays
                            // on the right row when the grid is zoomed; without the zoom layout
                            // the scale stays 1.
                            float scale = 1.0f;
                            if(zoomDetectLinearLayout != null) {
                                scale = zoomDetectLinearLayout.getScale();
                            }

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _nowTimeView.getLayoutParams();
                            int y = getNowTimeViewPositionY();
                            params.setMargins(0, (int)(y * scale), 0, 0);
                            _nowTimeView.setLayoutParams(params);
                        }
                    });
                }
            }, 1000, 60000);
        }else{
            // 本日以外は現在時刻バーを非表示
            _nowTimeView.setVisibility(View.INVISIBLE);
        }

        SessionDao dao = new SessionDao(this);
        // The bookmark extra is checked first, so it overrides booleanSCHEDULE; in that mode the
        // "all" button is the one marked selected.
        if(this.getIntent().hasExtra("booleanBOOKMARK") &&
                this.getIntent().getBooleanExtra("booleanBOOKMARK", false)){
            _seminars = dao.bookmarkListByDateSortPlace(_screenDate);
            _allScheduleBtn.setSelected(true);

        } else if(this.getIntent().hasExtra("booleanSCHEDULE") &&
                this.getIntent().getBooleanExtra("booleanSCHEDULE", false)){
            // With booleanPOSTER set, the poster variants of the DAO queries are used instead of
            // the regular session lists.
            if(!_showPoster){
                _seminars = dao.scheduleListByDateSortPlace(_screenDate);
            }else{
                _seminars = dao.schedulePosterListByDateSortPlace(_screenDate);
            }
            _myScheduleBtn.setSelected(true);
        } else {
            if(!_showPoster){
                _seminars = dao.listByDateForTimeTable(_screenDate);
            }else{
                _seminars = dao.listPosterByDateForTimeTable(_screenDate);
            }
            _allScheduleBtn.setSelected(true);
        }

        // The task reads _seminars, so the list must be assigned above before it starts.
        new CreateLayoutTask().execute();

        // ズームイベントのレイアウトを取得してリセット
        ZoomDetectLinearLayout zoomDetectLinearLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
        if(zoomDetectLinearLayout != null) {
            // Zoom is reset on each resume so block positions match the unscaled pixel values the
            // layout is built with.
            zoomDetectLinearLayout.resetScale();
        }
    }

    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // ヘッダと本体の横スクロール位置がずれている場合はヘッダを合わせる
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Runs only on API 19 and later when focus is gained, and moves the header only when
            // it sits at 0 while the grid is scrolled elsewhere.
            if(hasFocus) {
                if(_timetableHScrollView.getScrollX()!=_headerScrollView.getScrollX()){
                    if(_headerScrollView.getScrollX() == 0){
                        _headerScrollView.scrollTo(_timetableHScrollView.getScrollX(), 0);
                    }
                }
            }
        }

    }

    protected void onPause() {
        super.onPause();
        // _timer is null when the displayed day is not today, since it is created only in that
        // branch of onResume.
        if(_timer != null) {
            // タイマースレッドを停止
            _timer.cancel();
        }
    }

    /**
     * 現在時刻バーの表示位置を求める
     * @return 位置
     */
    private int getNowTimeViewPositionY() {
        // Minutes since midnight minus 360 then scaled; e.g. 9:30 gives (570 - 360) * 52 / 60 =
        // 182 px with 52 px rows. Before 6:00 the result is negative.
        Calendar now = Calendar.getInstance();
        int nowtime = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return ((nowtime - START_TIME) * _columnHeight / HEIGHT_REGULATION);
    }

    /**
     * 指定した時間を分に変換する（６時起算）
     * @param time 時間
     * @return int 分
     */
    private int getMinutes(String time) {
        // Parses "HH:mm" into minutes from 6:00; "10:15" gives 615 - 360 = 255. If either part is
        // not a number, minutes stays 0 and the result is -360.
        int minutes = 0;
        try{
            minutes = (Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]));
        }catch(NumberFormatException e){
        }
        minutes = minutes - START_TIME;
        return minutes;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each clickable view carries its key in its tag: a session code for grid and poster
        // blocks, a place code for header cells.
        switch (v.getId()) {
            case R.id.timetable_item_layout:
            	intent = new Intent(this, SessionActivity.class);
            	intent.putExtra("strSESSION_CODE", (String)v.getTag());
            	startActivity(intent);
                break;
            case R.id.button_all_schedule:
                // Switching to a mode that is already selected does nothing.
                if(!isFinishing() && !_allScheduleBtn.isSelected()){
                    switchSchedule(false);
                }
                break;
            case R.id.button_my_schedule:
                if(!isFinishing()){
                    // When the web service is in use, My Schedule needs a login; without one the
                    // user is sent to LoginActivity and the view does not switch.
                    if (!this.isLogin() && AppSetting.appUseConfitWeb()) {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("strLOGIN_OPARATION",true);
                        startActivity(intent);
                    } else {
                        if(!_myScheduleBtn.isSelected()){
                            switchSchedule(true);
                        }
                    }
                }
                break;
            case R.id.timetable_header_item:
            	intent = new Intent(this, SessionBoothActivity.class);
            	intent.putExtra("strSESSION_PLACECODE", (String)v.getTag());
            	startActivity(intent);
                break;
            // ポスターセッションの場合
            case R.id.timetable_poster_layout: {
                Intent pIntent = new Intent(this, SessionListActivity.class);
                SessionDao dao = new SessionDao(this);
                // The poster block's tag is used to load the full Session, whose place, date and
                // start time select the poster list to open.
                Session session = dao.findByCode((String)v.getTag());

                pIntent.putExtra("strSESSION_PLACE", session.getPlaceId());
                pIntent.putExtra("strSESSION_DATE", session.getDate());
                pIntent.putExtra("strSESSION_START_TIME", session.getStartTime());
                pIntent.putExtra("strPOSTER", true);
                startActivity(pIntent);
            }
            // The poster case has no break and continues into default, which only breaks.
            default :
                break;
        }
    }

    /**
     * Restarts this activity for the same day and poster flag with booleanSCHEDULE set to
     * mySchedule, then finishes this one. booleanBOOKMARK is not passed on, so the new screen is
     * either all sessions or My Schedule. The toast is shown after finish() is called.
     */
    private void switchSchedule(boolean mySchedule) {
        // 全表示／MY表示切り替え
        Intent checkScheduleIntent = new Intent(TimeTableActivity.this,
                TimeTableActivity.class);
        checkScheduleIntent.putExtra("strDATE", _screenDate);
        checkScheduleIntent.putExtra("booleanSCHEDULE", mySchedule);
        checkScheduleIntent.putExtra("booleanPOSTER", _showPoster);

        startActivity(checkScheduleIntent);
        this.finish();

        String msg;
        if(mySchedule) {
            msg = getString(R.string.program_timetable_schedule);
        } else {
            msg = getString(R.string.msg_show_all);
        }
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 時間割の横方向スクロールのハンドラ
     */
    @Override
    public void onHorizontalScrollChanged(
            ObservableHorizontalScrollView hScrollView, int x, int y, int oldx, int oldy) {
        // Copies only the grid's x offset to the header so venue names stay above their columns.
        _headerScrollView.scrollTo(x, 0);
    }

    /*
     * 日付変更時に呼び出される処理
     */
    public void onDateChangeBtnClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_date);
        // Items are display dates; because _screenDates and _uniqueDates share indexes, the picked
        // index `which` gives the matching yyyy/MM/dd key.
        String[] availableDates = _screenDates.toArray(new String[0]);
        builder.setItems(availableDates, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        TimeTableActivity.this, TimeTableActivity.class);
                intent.putExtra("strDATE", _uniqueDates.get(which));
                // The current mode (schedule flag from the button state, poster flag and original
                // bookmark extra) is carried over so only the day changes.
                intent.putExtra("booleanSCHEDULE", _myScheduleBtn.isSelected());
                intent.putExtra("booleanPOSTER", _showPoster);
                intent.putExtra("booleanBOOKMARK", getIntent().getBooleanExtra("booleanBOOKMARK", false));
                startActivity(intent);
                finish();
            }
        });

        builder.show();
    }

    public void onPreBtnClick(View v) {
        Intent intent = new Intent(TimeTableActivity.this, TimeTableActivity.class);
        // Moves one day back in _uniqueDates; the button is hidden on the first day, so the index
        // is at least 0 when it is visible.
        intent.putExtra("strDATE", _uniqueDates.get(_uniqueDates.indexOf(_screenDate)-1));
        intent.putExtra("booleanSCHEDULE", _myScheduleBtn.isSelected());
        intent.putExtra("booleanPOSTER", _showPoster);
        intent.putExtra("booleanBOOKMARK", getIntent().getBooleanExtra("booleanBOOKMARK", false));
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.list_close_enter,R.anim.list_close_exit);
    }

    public void onNextBtnClick(View v){
        Intent intent = new Intent(TimeTableActivity.this, TimeTableActivity.class);
        // Moves one day forward; the button is hidden on the last day, so the index stays within
        // the list.
        intent.putExtra("strDATE", _uniqueDates.get(_uniqueDates.indexOf(_screenDate)+1));
        intent.putExtra("booleanSCHEDULE", _myScheduleBtn.isSelected());
        intent.putExtra("booleanPOSTER", _showPoster);
        intent.putExtra("booleanBOOKMARK", getIntent().getBooleanExtra("booleanBOOKMARK", false));
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.list_open_enter,R.anim.list_open_exit);
    }

    /**
     * タイムテーブルのヘッダーレイアウトを作る
     *
     * @param place プレースオブジェクト
     * @return LinearLayout　レイアウトオブジェクト
     */
    private LinearLayout createHeaderLayout(Place place) {
        // Builds one header cell per column, sized to the column width.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerItemLayout = (LinearLayout)inflater.inflate(R.layout.timetable_header_item, null);

        //マイスケジュールカラムの場合背景色を変える
        if(this.getString(R.string.program_timetable_myschedule).equals(place.getScreenPlace())){
            headerItemLayout.setBackgroundResource(R.drawable.timetable_mys_header_background);
        }else{
            //デフォルトカラー
            headerItemLayout.setBackgroundResource(R.color.timetable_header_background);
        }

        ZoomableTextView headerPlace = (ZoomableTextView)headerItemLayout.findViewById(R.id.header_place);
        // ヘッダ欄の会場名を設定
        headerPlace.setWidth(_columnWidth - 1);
        headerPlace.setText(place.getScreenPlace());

        headerItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 会場の座標が設定されている場合
        if(place.getLx() != 0 || place.getLy() != 0) {
            headerItemLayout.setOnClickListener(this);
            headerItemLayout.setTag(place.getPlaceCode());
        }
        return headerItemLayout;
    }

    /**
     * タイムテーブルの背景（上半分）を描画する
     *
     * @param tableXColumn 列番号
     * @return ZoomableView　対応するのZoomableView
     */
    private ZoomableView createColumnUpperBackground(int tableXColumn) {
        // Upper background tile for column tableXColumn (1-based), placed at x = _columnWidth *
        // (tableXColumn - 1), y = 0.
        ZoomableView bgImageView = new ZoomableView(this);
        bgImageView.setBackgroundResource(R.drawable.timetable_line_background_upper);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_columnWidth, _lineUpperHeight);
        params.setMargins(_columnWidth * (tableXColumn - 1), 0, 0, 0);
        bgImageView.setLayoutParams(params);
        return bgImageView;
    }

    /**
     * タイムテーブルの背景（下半分）を描画する
     *
     * @param tableXColumn 列番号
     * @return ZoomableView　対応するのZoomableView
     */
    private ZoomableView createColumnLowerBackground(int tableXColumn) {
        // Lower background tile, placed directly below the upper one by using _lineUpperHeight as
        // its top margin.
        ZoomableView bgImageView = new ZoomableView(this);
        bgImageView.setBackgroundResource(R.drawable.timetable_line_background_lower);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_columnWidth, _lineLowerHeight);
        params.setMargins(_columnWidth * (tableXColumn - 1), _lineUpperHeight, 0, 0);
        bgImageView.setLayoutParams(params);
        return bgImageView;
    }

    /**
     * タイムテーブルのアイテムを作る
     *
     * @param seminar セッションオブジェクト
     * @param tableXColumn 列番号
     * @return LinearLayout　対応するアイテムレイアウト
     */
    @SuppressLint("NewApi")
    private LinearLayout createTableItemLayout(Session seminar, int tableXColumn) {
        // Builds a session block inside the RelativeLayout grid, positioned by margins. It also
        // lowers _SeminarEarliestTime as a side effect, so it must run before onPostExecute reads
        // that field.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ZoomableLinearLayout itemLayout = (ZoomableLinearLayout)inflater.inflate(R.layout.timetable_item, null);
        // setBackground exists from API 16; older devices use the older setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            itemLayout.setBackground(createItemBackground(seminar));
        }else{
            itemLayout.setBackgroundDrawable(createItemBackground(seminar));
        }

        // Both lists must already be loaded by doInBackground, since contains is called on them
        // here.
        if(_bookmarkSessionCodes.contains(seminar.getCode())) {
            itemLayout.findViewById(R.id.bookmark_icon).setVisibility(View.VISIBLE);
        } else {
            itemLayout.findViewById(R.id.bookmark_icon).setVisibility(View.GONE);
        }

        if(_scheduleSessionCodes.contains(seminar.getCode())) {
            itemLayout.findViewById(R.id.schedule_icon).setVisibility(View.VISIBLE);
        } else {
            itemLayout.findViewById(R.id.schedule_icon).setVisibility(View.GONE);
        }

        // With ID display on, the title is prefixed with "[code] ", using the display code when
        // present and the internal code otherwise.
        String code = "";
        if(AppSetting.sessionIdDisplay()){
            if(!TextUtils.isEmpty(seminar.getDisplayCode())){
                code = "[" + seminar.getDisplayCode() + "] ";
            }else{
                code = "[" + seminar.getCode() + "] ";
            }
        }

        TextView sessionTitle = (TextView)itemLayout.findViewById(R.id.timetable_item_title);
        sessionTitle.setText(TextUtils.concat(code, Html.fromHtml(seminar.getTitle())));

        TextView sessionSubtitle = (TextView)itemLayout.findViewById(R.id.timetable_item_subtitle);
        if(!TextUtils.isEmpty(seminar.getSubTitle())){
            sessionSubtitle.setText(Html.fromHtml(seminar.getSubTitle()));
        }else{
            sessionSubtitle.setVisibility(View.GONE);
        }

        TextView seminarCategory = (TextView)itemLayout.findViewById(R.id.timetable_item_category);
        if(AppSetting.categoryNameDisplay() && !TextUtils.isEmpty(seminar.getCategory())){
            seminarCategory.setText(seminar.getCategory());
        }else{
            seminarCategory.setVisibility(View.GONE);
        }

        TextView seminarOther = (TextView)itemLayout.findViewById(R.id.timetable_item_other);
        if(!TextUtils.isEmpty(seminar.getListOther())){
            seminarOther.setText(Html.fromHtml(seminar.getListOther()));
        }else{
            seminarOther.setVisibility(View.GONE);
        }

        TextView sessionTime = (TextView)itemLayout.findViewById(R.id.timetable_item_time);
        // The separator between start and end times comes from LocaleFilter, given the default
        // locale, the session's display language, the DateUtils mark and " - ".
        String timeBetweenMark = LocaleFilter.langFilter(
                Locale.getDefault(), " " + DateUtils.getTimeBetweenMark() + " ", " - ", seminar.getDisplayLang());
        sessionTime.setText(seminar.getScreenStartTime() + timeBetweenMark + seminar.getScreenEndTime());

        int width = _columnWidth;

        // 高さ・位置（上からの位置）の調整
        int top = (getMinutes(seminar.getStartTime())) * _columnHeight / HEIGHT_REGULATION;
        int left = width * (tableXColumn - 1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The 1 px margins on each side, together with the 2 px removed from width and height,
        // leave the column's grid lines visible around the block.
        params.setMargins(left + 1, top + 1, 1, 1); // 枠線分のマージンを確保
        params.height = (getMinutes(seminar.getEndTime()) - getMinutes(seminar.getStartTime())) * _columnHeight / HEIGHT_REGULATION - 2; // 上下のマージン分
        params.width = width - 2; // 左右のマージン分
        itemLayout.setLayoutParams(params);

        itemLayout.setOnClickListener(this);
        itemLayout.setTag(seminar.getCode());

        // 最も早いセッションの時間を判定
        int numberInHour = DateUtils.getNumberInHour(seminar.getStartTime(), START_HOUR);
        if(numberInHour < _SeminarEarliestTime){
            _SeminarEarliestTime = numberInHour;
        }

        return itemLayout;
    }

    /**
     * タイムテーブルのポスター用のアイテムを作る
     * @param seminar セッションオブジェクト
     * @param tableXColumn 列番号
     * @return View　対応するアイテムView
     */
    @SuppressLint("NewApi")
    private View createTableItemLayoutAsPoster(Session seminar, int tableXColumn) {
        // Builds a poster block that uses the same placement arithmetic as createTableItemLayout
        // but shows only the time range and a fixed poster title. It does not update
        // _SeminarEarliestTime.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ZoomableLinearLayout itemLayout = (ZoomableLinearLayout)inflater.inflate(R.layout.timetable_poster_item, null);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            itemLayout.setBackground(createItemBackground(seminar));
        }else{
            itemLayout.setBackgroundDrawable(createItemBackground(seminar));
        }

        TextView sessionTime = (TextView)itemLayout.findViewById(R.id.timetable_item_time);
        String timeBetweenMark = LocaleFilter.langFilter(
                Locale.getDefault(), " " + DateUtils.getTimeBetweenMark() + " ", " - ", seminar.getDisplayLang());
        sessionTime.setText(seminar.getScreenStartTime() + timeBetweenMark + seminar.getScreenEndTime());

        TextView sessionTitle = (TextView)itemLayout.findViewById(R.id.timetable_item_title);
        sessionTitle.setText(R.string.program_timetable_poster);

        int width = _columnWidth;

        // 高さ・位置（上からの位置）の調整
        int top = (getMinutes(seminar.getStartTime())) * _columnHeight / HEIGHT_REGULATION;
        int left = width * (tableXColumn - 1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(left + 1, top + 1, 1, 1); // 枠線分のマージンを確保
        params.height = (getMinutes(seminar.getEndTime()) - getMinutes(seminar.getStartTime())) * _columnHeight / HEIGHT_REGULATION - 2; // 上下のマージン分
        params.width = width - 2; // 左右のマージン分
        itemLayout.setLayoutParams(params);

        // Uses the same click handling and tag as regular blocks; the poster layout's view ID
        // selects the poster branch in onClick.
        itemLayout.setOnClickListener(this);
        itemLayout.setTag(seminar.getCode());

        return itemLayout;
    }

    /**
     * タイムテーブルアイテムのバックグラウンド生成
     * @param seminar Sessionオブジェクト
     * @return Drawable 背景の色など
     */
    private Drawable createItemBackground(Session seminar){
        // Builds a two-state background: the not-pressed state uses the session's color, and the
        // pressed state uses a darker or lighter version of it.
        StateListDrawable backgroundSelector = new StateListDrawable();

        String colorcode_normal = "";
        // The color code comes from the category or from section 1, depending on AppSetting; it is
        // a hex string without "#".
        if(AppSetting.isTimetableColorByCategory()) {
            colorcode_normal = seminar.getCategoryColorCode();
        } else {
            colorcode_normal = seminar.getSection1ColorCode();
        }
        GradientDrawable itemNormal = new GradientDrawable();
        itemNormal.setStroke(1, getResources().getColor(R.color.grey)); // 枠線
        int pressedColor = -1;
        // With no color code, the default normal and pressed colors from resources are used
        // instead of computing a pressed shade.
        if(TextUtils.isEmpty(colorcode_normal)) {
            itemNormal.setColor(getResources().getColor(R.color.timetable_bg_normal_default));
            // pressedの初期値を設定する。
            pressedColor = getResources().getColor(R.color.timetable_bg_pressed_default);
        } else {
            // Color.parseColor throws IllegalArgumentException for a code it cannot read.
            int normalColor = Color.parseColor("#" + colorcode_normal);
            itemNormal.setColor(normalColor);
            // normalカラーをベースにbrightnessを調整
            pressedColor = ColorAdjustTask.setBrightness(normalColor, _brightnessParam);
        }
        backgroundSelector.addState(
                new int[]{-android.R.attr.state_pressed}, // 非押下時
                itemNormal);

        GradientDrawable itemPressed = new GradientDrawable();
        itemPressed.setStroke(1, getResources().getColor(R.color.grey)); // 枠線
        itemPressed.setColor(pressedColor);
        backgroundSelector.addState(
                new int[]{android.R.attr.state_pressed}, // state_pressed
                itemPressed);
        return backgroundSelector;
    }

    /**
     * レイアウトを作成するタスク,非同期
     *
     */
    private class CreateLayoutTask extends AsyncTask<Void, Void, LayoutContainer> {
        /**
         * Shown from onPreExecute until onPostExecute has attached all views.
         */
        private ProgressDialog progressDialog = null;

        /**
         * Runs on the UI thread before the background work and clears the previous header and grid
         * so a rerun from a later onResume does not stack views.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(TimeTableActivity.this);
            progressDialog.setMessage(TimeTableActivity.this.getResources().getText(R.string.label_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // タイムテーブルをクリア
            _headerLayout.removeAllViews();
            _timetable.removeAllViews();
        }

        @Override
        protected LayoutContainer doInBackground(Void... params) {
            // Views are collected into lists here and only attached to the window in onPostExecute
            // on the UI thread.
            ArrayList<View> headerLayouts = new ArrayList<View>();
            ArrayList<View> tableItemLayouts = new ArrayList<View>();

            SessionStatusDao ssDao = new SessionStatusDao(TimeTableActivity.this, ConfitDatabaseOpenHelper.DbType.UserDb);
            // Loaded before the loop because createTableItemLayout reads both lists for each
            // block.
            _bookmarkSessionCodes = ssDao.findBookmarkCodeList(false);
            _scheduleSessionCodes = ssDao.findScheduleCodeList(false);

            // 会場ごとに列を生成して配置
            int tableXColumn = 0;
            Long prePlaceId = null;
            if(_seminars != null) {
                for(int i = 0; i < _seminars.size(); i ++){
                    Session seminar = _seminars.get(i);
                    // A new column starts whenever the place ID differs from the previous
                    // session's, so sessions of one place must be adjacent in _seminars to share a
                    // column; places A, A, B give columns 1, 1, 2.
                    if(prePlaceId == null || prePlaceId.compareTo(seminar.getPlaceId()) != 0) {
                        // ヘッダを表示
                        PlaceDao placeDao = new PlaceDao(TimeTableActivity.this);
                        Place place = placeDao.findById(seminar.getPlaceId());
                        prePlaceId = seminar.getPlaceId();
                        // Columns are numbered from 1, matching the (tableXColumn - 1) offsets in
                        // the create methods.
                        tableXColumn ++;
                        headerLayouts.add(createHeaderLayout(place));
                        // バックグラウンドを表示
                        tableItemLayouts.add(createColumnUpperBackground(tableXColumn));
                        tableItemLayouts.add(createColumnLowerBackground(tableXColumn));
                    }

                    // A session whose category code equals the configured poster code becomes a
                    // poster block; an empty configured code turns this branch off.
                    if(!TextUtils.isEmpty(AppSetting.POSTER_CATEGORY_CODE) && AppSetting.POSTER_CATEGORY_CODE.equals(seminar.getCategoryCode())){
                        // ポスターセッションの表示
                        tableItemLayouts.add(createTableItemLayoutAsPoster(seminar, tableXColumn));
                    }else{
                        // アイテムを表示
                        tableItemLayouts.add(createTableItemLayout(seminar, tableXColumn));
                    }
                }
            }

            LayoutContainer layoutContainer = new LayoutContainer();
            layoutContainer.headerLayouts = headerLayouts;
            layoutContainer.tableItemLayouts = tableItemLayouts;
            return layoutContainer;
        }

        @Override
        protected void onPostExecute(LayoutContainer result) {
            // Headers are added in column order, so header cell n sits above grid column n.
            for(View headerLayout : result.headerLayouts) {
                _headerLayout.addView(headerLayout);
            }
            for(View tableItemLayout : result.tableItemLayouts) {
                _timetable.addView(tableItemLayout);
            }
            // 終了
            progressDialog.dismiss();

            // 初回表示時に縦スクロール位置を合わせる
            if(_first) {
                if(_screenDate.equals(_today)){
                    // 現在時刻のバー付近までスクロール
                    final int y = getNowTimeViewPositionY() - 300;
                    _timetableVScrollView.scrollTo(0, y);
                }else{
                    // 最も早いセッションの時刻までスクロール
                    final int y = ( _SeminarEarliestTime ) * _columnHeight;
                    _timetableVScrollView.scrollTo(0, y);
                }
                _first = false;
            }
        }
    }

    /**
     * Viewを格納しておくコンテナなクラス
     *
     */
    private static class LayoutContainer {
        ArrayList<View> headerLayouts;
        ArrayList<View> tableItemLayouts;
    }

    /**
     * ウィンドウのピクセルフォーマットを RGBA_8888 に設定する
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Sets a 32-bit RGBA pixel format for the window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

}
