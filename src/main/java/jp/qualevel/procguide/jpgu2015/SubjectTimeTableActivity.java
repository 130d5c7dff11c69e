/*
 * Shows the sessions of a three-hour window, starting at the current whole hour, as a grid with
 * one column per place and vertical position proportional to time. onCreate calls setTimeInfo to
 * fix the date, the start and end hour strings and the start minute, and to label the three hour
 * rows. onResume rebuilds the activity if the hour has since changed, starts a per-minute timer
 * that moves the current-time bar, loads sessions through SubjectDao and runs CreateLayoutTask.
 * That task builds header cells, column backgrounds and positioned session cells in doInBackground
 * and attaches them in onPostExecute. Horizontal scrolling of the grid is mirrored onto the
 * header, and clicks open subject or place screens.
 */
package jp.qualevel.procguide.jpgu2015;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectTimeTableCondition;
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

public final class SubjectTimeTableActivity extends CommonMenuActivity implements View.OnClickListener, HorizontalScrollViewListener {

    /** 1列あたりの分数 */
    private static final int HEIGHT_REGULATION = 60;

    /** 列の高さ */
    private int _columnHeight;

    /** 線の上部の高さ */
    private int _lineUpperHeight;

    /** 列の幅 */
    private int _columnWidth;

    /** セミナーリスト */
    private ArrayList<SessionDetailItem> _seminars;

    /** 本日日付 */
    private String _today;

    /** 開始時間 */
    private String _startTime;

    /** 終了時間 */
    private String _endTime;

    /** テーブル開始時間 */
    private int _timetable_start_time;

    /** 時刻バー */
    private ZoomableImageView _nowTimeView;

    /** 時刻を取得するタイマー*/
    private Timer _timer;

    /** 1分ごとに動く処理を指定するハンドラ*/
    private Handler _handler;

    /** ヘッダー横スクロールレイアウト */
    private ZoomableHorizontalScrollView _headerScrollView;

    /** セミナー時間帯横・縦スクロールレイアウト */
    private ZoomableObservableHorizontalScrollView _timetableHScrollView;
    /**
     * Vertical scroller around the grid; onCreate scrolls it to the top after the first layout and
     * lets its touches pass through.
     */
    private ZoomableScrollView _timetableVScrollView;

    /** ヘッダーレイアウト */
    private ZoomableOutsideLinearLayout _headerLayout;

    /** テーブルレイアウト */
    private ZoomableRelativeLayout _timetable;

    /** 垂直列数 */
    private static final int COLUMN_VERTICAL_NUM = 3;

    private float oldX = 0;

    private float oldY = 0;


    /** 色の明るさ */
    private float _brightnessParam = 0.8f;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title feature must be requested before setContentView and filled with
        // setFeatureInt after it, so these three calls have to stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.subject_timetable);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);

        TextView windowTitle = (TextView) findViewById(R.id.window_title);
        windowTitle.setText(getString(R.string.dashboard_menu_now));


        // 列サイズ設定
        _columnHeight = getResources().getDimensionPixelSize(R.dimen.subject_timetable_column_height);
        // One column height per hour, so three of them cover the whole window; each column
        // background uses this height.
        _lineUpperHeight = _columnHeight * COLUMN_VERTICAL_NUM;
        _columnWidth = getResources().getDimensionPixelSize(R.dimen.subject_timetable_line_width);

        // 時間帯フレーム生成
        setTimeInfo();

        // ビュー設定
        _timetable = (ZoomableRelativeLayout) findViewById(R.id.btn_frame);
        _headerScrollView = (ZoomableHorizontalScrollView) findViewById(R.id.header_scroll_view);
        _timetableHScrollView = (ZoomableObservableHorizontalScrollView) findViewById(R.id.timeline_hscroll_view);
        _timetableVScrollView = (ZoomableScrollView) findViewById(R.id.timeline_vscroll_view);
        _headerLayout = (ZoomableOutsideLinearLayout) findViewById(R.id.header_layout);
        _nowTimeView = (ZoomableImageView) findViewById(R.id.nowbar_separator);

        // Consuming every touch keeps the header from being scrolled by hand; its position is set
        // only by onHorizontalScrollChanged and onWindowFocusChanged.
        _headerScrollView.setOnTouchListener(new View.OnTouchListener() {

            // ヘッダーレイアウトは横スクロールは自動で行なうためここでタッチイベントはは受け付けない
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        _timetableVScrollView.setOnTouchListener(new View.OnTouchListener() {

            // スクロールイベントは子ビューが受け取るようにそのままスルーさせる。
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // 画面スクロールにより連動してヘッダー横スクロールを動かす
        _timetableHScrollView.setHorizontalScrollViewListener(this);

        // 列の位置を設定
        _timetableVScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the first layout pass, when the view has content
                // to scroll.
                _timetableVScrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 時間帯が変わっていれば（1時間後や別の日）、新しい時間帯で画面を作り直す
        if (!new SimpleDateFormat("yyyy/MM/dd HH:00", Locale.ENGLISH).format(Calendar.getInstance().getTime())
                .equals(_today + " " + _startTime)) {
            // _today and _startTime were fixed in onCreate, so a stored 14:00 against a current
            // 15:00 (or a new day) fails the match. Relaunching with the same intent and finishing
            // rebuilds everything through onCreate, and the return keeps this stale instance from
            // starting a timer or querying.
            startActivity(getIntent());
            finish();
            return;
        }

        // 時刻バーの状態を初期化
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _nowTimeView.getLayoutParams();
        _nowTimeView.setLayoutParams(params);

        // 時刻を取得するタイマー
        _handler = new Handler();
        // Daemon timer, created anew on every resume because onPause cancels it and a cancelled
        // Timer cannot schedule again; the first tick comes 1000 ms after resume and then every
        // 60000 ms.
        _timer = new Timer(true);
        _timer.schedule( new TimerTask() {

            public void run() {
                _handler.post(new Runnable() {
                    public void run() {

                        // 現在のレイアウトへのスケールを取得する
                        float scale = 1.0f;
                        ZoomDetectLinearLayout zoomDetectLinearLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
                        if (zoomDetectLinearLayout != null) {
                            // The grid can be pinch-zoomed, so the bar's offset is multiplied by
                            // the current scale to stay on the right time.
                            scale = zoomDetectLinearLayout.getScale();
                        }

                        // 現在時刻までの分を計算
                        Calendar now = Calendar.getInstance();
                        int nowtime = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);

                        // 設置場所を現在の時刻に変更（スクロール位置は補正しない）
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _nowTimeView.getLayoutParams();
                        // Example: window start 840 (14:00), now 870 (14:30), column height 120px
                        // gives 30*120/60 = 60, and scale 1.5 makes a 90px top margin. The integer
                        // division happens before scaling.
                        params.setMargins(0, (int)(((nowtime-_timetable_start_time)*_columnHeight/HEIGHT_REGULATION)*scale), 0, 0);
                        _nowTimeView.setLayoutParams(params);
                    }
                });
            }
        }, 1000, 60000 );

        // セミナー一覧取得
        SubjectDao dao = new SubjectDao(this);
        SubjectTimeTableCondition condition = new SubjectTimeTableCondition();
        condition.setDate(_today);
        condition.setStartTime(_startTime);
        condition.setEndTime(_endTime);
        // The order of this list decides the columns in CreateLayoutTask, which opens a new column
        // each time the place id changes.
        _seminars = dao.timetableList(condition);

        // With no sessions the no-data layout replaces the grid and no task is started.
        if (_seminars.size() > 0) {
            // タイムテーブルレイアウト生成
            new CreateLayoutTask().execute();

            // 過去の縮尺情報が残っている場合は縮尺を１倍に戻す
            final ZoomDetectLinearLayout zoomDetectLinearLayout = (ZoomDetectLinearLayout) findViewById(R.id.zoom_detect_linear_layout);
            if (zoomDetectLinearLayout != null) {
                // Runs after the task is started; any zoom left from an earlier visit is reset to
                // 1x so the new cells and the time bar line up unscaled.
                zoomDetectLinearLayout.resetScale();
            }

        } else {
            // 時間帯にセミナーが無ければ無視
            setContentView(R.layout.subject_timetable_nodata);
        }
    }

    /**
     * フォーカス取得時にヘッダー横スクロールの位置をタイムテーブルに合わせる
     */
    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Acts only on KITKAT and later, and only when the header still sits at 0 while the grid
        // has moved; a header that already has an offset is left alone.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ヘッダー横スクロールが動いていなければ同期させる（Android4.4以上のみ実施）
            if (_timetableHScrollView.getScrollX() != _headerScrollView.getScrollX()
                    && _headerScrollView.getScrollX() == 0) {
                _headerScrollView.scrollTo(_timetableHScrollView.getScrollX(), 0);
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // _timer stays null when the first onResume returned early because the hour had changed.
        if (_timer != null) {
            // 時刻取得タイマー停止
            _timer.cancel();
        }
    }

    /**
     * 時間帯フレーム生成
     */
    private void setTimeInfo() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        SimpleDateFormat sdf_hh =  new SimpleDateFormat("HH:00",  Locale.ENGLISH);
        SimpleDateFormat sdf_h =  new SimpleDateFormat("HH",  Locale.ENGLISH);


        // 現在時間
        Calendar now = Calendar.getInstance();

        // テーブルサイドバーの開始時間（分）を切捨て
        // 現在時間から3時間後までのリストを生成。1コマ目は現在時刻にする
        int sidebartime = Integer.valueOf(sdf_h.format(now.getTime()));
        // Window start in minutes since midnight: at 14:37 the hour is 14, giving 840, which
        // getMinutes and the time bar subtract. _endTime below is three hours later, so from 22:xx
        // it becomes "01:00" while _today keeps the starting date.
        _timetable_start_time = sidebartime * 60;

        // 本日日付
        _today = sdf.format(now.getTime());

        // 開始時間
        _startTime = sdf_hh.format(now.getTime());
        // 時刻を3時間後に進める
        now.add(Calendar.HOUR_OF_DAY, 3);
        // 終了時間
        _endTime = sdf_hh.format(now.getTime());

        // 1番目の時間表示を設定
        TextView sidebar1 = (TextView) findViewById(R.id.timetable_sidebar1_time);
        TextView sidebar1_m = (TextView) findViewById(R.id.timetable_sidebar1_meridian);
        // 正午switch
        setMeridianText(sidebar1, sidebar1_m, sidebartime);

        // 2番目の時間表示を設定
        TextView sidebar2 = (TextView) findViewById(R.id.timetable_sidebar2_time);
        TextView sidebar2_m = (TextView) findViewById(R.id.timetable_sidebar2_meridian);
        // When the window starts at 23, the rows get 23, 24 and 25 and read 11 PM, 0 AM and 1 AM.
        sidebartime += 1;
        // 正午switch
        setMeridianText(sidebar2, sidebar2_m, sidebartime);

        // 3番目の時間表示を設定
        TextView sidebar3 = (TextView) findViewById(R.id.timetable_sidebar3_time);
        TextView sidebar3_m = (TextView) findViewById(R.id.timetable_sidebar3_meridian);
        sidebartime += 1;
        // 正午switch
        setMeridianText(sidebar3, sidebar3_m, sidebartime);

    }

    /**
     * 午前/午後表記にして時間を設定する
     */
    private void setMeridianText(TextView tview, TextView mview, Integer time) {
        // 12 shows as "12 PM", 13 to 23 subtract 12, and 0 shows as "0 AM". 24 and 25 are the
        // next morning's 0 and 1.
        time = time % 24;
        if (time >= 12) {
            // 午後
            mview.setText("PM");
            // １２時の場合
            if (time == 12) {
            	tview.setText(String.valueOf(time));
            } else {
                int mtime = time - 12;
                tview.setText(String.valueOf(mtime));
            }
        } else {
            // 午前
            mview.setText("AM");
            tview.setText(String.valueOf(time));
        }
    }

    /**
     * "HH:mm"形式の時刻をテーブル開始時間からの経過分に変換する
     */
    private int getMinutes(String time) {
    	int minutes = 0;
    	try {
    		// An unparsable number leaves 0, which goes negative after the subtraction (unless the
    		// window starts at midnight) and is then clamped to 0.
    		minutes = Integer.parseInt(time.split(":")[0])*60
    				+ Integer.parseInt(time.split(":")[1]);
    	} catch (NumberFormatException e) {
    		// 数値型例外発生時は0扱い
    	}
    	// 画面上の位置調整のためにここで開始時間の時分分を減ずる
	    minutes = minutes - _timetable_start_time;
		// Example with window start 840: "14:15" gives 855 - 840 = 15, while "13:30" gives -30 and
		// is clamped to 0, so a session begun before the window is drawn from the top.
		if(minutes < 0) {
			minutes = 0;
		}
    	return minutes;
    }

    private String getStringMinutes(String time) {
    	String minute = time.split(":")[1];
    	return minute;
    }

    @Override
    public void onClick(View v) {
    	Intent intent;

    	// Session cells and header cells share this listener and are told apart by layout id; each
    	// tag holds the key set when the view was built.
    	switch (v.getId()) {
    	case R.id.timetable_item_layout:
            intent = new Intent(this, SubjectActivity.class);
            SubjectDao dao = new SubjectDao(this);
            // The subject code tag is URL-decoded before lookup, and the found subject goes to
            // SubjectActivity as the "SUBJECT" extra.
            Subject seminarDetail = dao.findByCode(URLDecoder.decode((String)v.getTag()));
            intent.putExtra("SUBJECT", seminarDetail);
            startActivity(intent);

    		break;
    	case R.id.timetable_header_item:
            intent = new Intent(this, SessionBoothActivity.class);
            // The tag is the place code set in createHeaderLayout.
            intent.putExtra("strSESSION_PLACECODE",(String)v.getTag());
            startActivity(intent);

    		break;
        }

    }

    @Override
    public void onHorizontalScrollChanged(ObservableHorizontalScrollView hScrollView, int x, int y, int oldx, int oldy) {
    	// Called as the grid scrolls; only x is copied because the header scrolls horizontally
    	// only.
    	_headerScrollView.scrollTo(x, 0);
    }

	/**
     * ヘッダーセルの生成
     * @return ヘッダーセルレイアウト
     */
    private LinearLayout createHeaderLayout(Place place) {

    	// ヘッダーセルのレイアウト生成
    	LinearLayout headerItemLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timetable_header_item, null);
    	headerItemLayout.setBackgroundResource(R.color.timetable_header_background);

    	// ヘッダー名を設定
    	ZoomableTextView headerPlace = (ZoomableTextView) headerItemLayout.findViewById(R.id.header_place);
    	headerPlace.setWidth(_columnWidth -1);		// 1pxの線の長さを引く
    	headerPlace.setText(place.getScreenPlace());

        // セルの長さを設定
    	headerItemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 地図ボタンのクリックイベント
       	if (place.getLx() != 0 || place.getLy() != 0) {
        	// Only headers whose place has a nonzero getLx or getLy get a listener and tag, so
        	// other headers ignore clicks.
        	headerItemLayout.setOnClickListener(this);
        	headerItemLayout.setTag(place.getPlaceCode());
        }

    return  headerItemLayout;
    }

    /**
     * 列上部の背景の生成
     * @return 背景ビュー
     */
    private ZoomableView createColumnUpperBackground(int tableXColumn) {

        // 線上背景作成
        ZoomableView bgImageView = new ZoomableView(this);
        bgImageView.setBackgroundResource(R.drawable.subject_timetable_background);

        // セルの長さを設定
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_columnWidth, _lineUpperHeight);
        // Column n, counted from 1, starts at (n-1)*_columnWidth: column 3 with a 200px width
        // starts at 400px. The background spans the full three-hour height behind that column's
        // cells.
        params.setMargins(_columnWidth*(tableXColumn-1), 0, 0, 0);
        bgImageView.setLayoutParams(params);

        return bgImageView;
    }


    /**
     * タイムテーブルセルの生成
     * @param seminar セミナー詳細
     * @param tableXColumn 横列数
     * @return タイムテーブルセルレイアウト
     */
    @SuppressLint("NewApi")
    private LinearLayout createTableItemLayout(SessionDetailItem seminar, int tableXColumn) {

    	// タイムテーブルアイテムのレイアウト生成
    	ZoomableLinearLayout itemLayout = (ZoomableLinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subject_timetable_item, null);

    	Subject subjectData = seminar.getSubject();

        // セル背景作成・更新
        // APIレベルにより設定方法が切り替わる
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // JELLY_BEAN以上
        	itemLayout.setBackground(createItemBackground(seminar.getSession()));
        } else {
            // JELLY_BEAN未満
        	itemLayout.setBackgroundDrawable(createItemBackground(seminar.getSession()));
        }

        // ブックマーク・スケジュールのアイコンを非表示（非対応）
        itemLayout.findViewById(R.id.bookmark_icon).setVisibility(View.GONE);
        itemLayout.findViewById(R.id.schedule_icon).setVisibility(View.GONE);

        // title
        String code = "";
        // The display code is preferred and the internal code is the fallback, giving a prefix
        // such as "[A01] " before the title.
        if (!TextUtils.isEmpty(subjectData.getDisplayCode())) {
        	code = "[" + subjectData.getDisplayCode() + "] ";
        } else {
        	code = "[" + subjectData.getCode() + "] ";
        }
    	TextView subjectTitle = (TextView) itemLayout.findViewById(R.id.timetable_item_title);
        subjectTitle.setText(code + Html.fromHtml(subjectData.getTitle()));

        // subtitle
    	TextView subjectSubtitle = (TextView) itemLayout.findViewById(R.id.timetable_item_subtitle);
        if (!TextUtils.isEmpty(subjectData.getSubtitle())) {
        	subjectSubtitle.setText(Html.fromHtml(subjectData.getSubtitle()));
        } else {
        	// An empty subtitle hides the view so it takes no space in the cell; the speaker below
        	// is handled the same way.
        	subjectSubtitle.setVisibility(View.GONE);
        }

        // speaker
    	TextView subjectSpeaker = (TextView) itemLayout.findViewById(R.id.timetable_item_speaker);
        if (!TextUtils.isEmpty(subjectData.getSpeaker())) {
        	subjectSpeaker.setText(Html.fromHtml(subjectData.getSpeaker()));
        } else {
        	subjectSpeaker.setVisibility(View.GONE);
        }

        // start - end time
        TextView sessionTime = (TextView) itemLayout.findViewById(R.id.timetable_item_time);

        // 言語が英語のときは“-“で表記
        String timeBetweenMark = LocaleFilter.langFilter(Locale.getDefault(), " " + DateUtils.getTimeBetweenMark() + " ", " - ", subjectData.getDisplayLang());

        // Shows the screen start and end times joined by the locale-dependent separator.
        sessionTime.setText(subjectData.getScreenStartTime() + timeBetweenMark + subjectData.getScreenEndTime());

        // セルの長さを設定
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 上下左右に周りの枠線幅(＝１px)分をスペースとしてあける
        params.setMargins(_columnWidth*(tableXColumn-1) + 1
                , getMinutes(subjectData.getStartTime())*_columnHeight/HEIGHT_REGULATION + 1
                , 1, 1);							 // 下は上辺の線の幅を含まず、上辺に含むようにして上下の２つに枠線を設ける
        // セルの制限サイズを設定 Height マージンに含まれない-1で描画される枠線分を引いておく
        params.height = ((getMinutes(subjectData.getEndTime()) - getMinutes(subjectData.getStartTime()))*_columnHeight/HEIGHT_REGULATION) - 2;
        // 左右の枠線より少し内側に枠を生成する Width:マージンないすべてが反映される
        params.width = _columnWidth - 2;
        // Example: window start 14:00, session 14:15 to 15:00, column height 120px, column 2: left
        // margin _columnWidth+1, top 15*120/60+1 = 31, height 45*120/60-2 = 88, width
        // _columnWidth-2. The 1px insets keep the grid lines around each cell visible.
        itemLayout.setLayoutParams(params);
        itemLayout.setOnClickListener(this);
        // The raw subject code is stored as the tag and read back by onClick.
        itemLayout.setTag(subjectData.getCode());

        return itemLayout;
    }

    /**
     * タイムテーブルアイテム背景の生成
     * @param seminar 詳細情報
     * @return 背景
     */
    private Drawable createItemBackground(Session seminar) {

    	StateListDrawable backgroundSelector = new StateListDrawable();

    	// カラーコードの取得
        // 背景色のアイテムカラーの決定
        // タイムテーブルの色区分は自由とする（設定で選択可）
        String colorcode_normal;
        // A setting picks whether the category color or the section color is used; either code
        // comes without '#', which is prepended before parsing.
        if (AppSetting.isTimetableColorByCategory()) {
        	colorcode_normal = seminar.getCategoryColorCode();
        } else {
        	colorcode_normal = seminar.getSection1ColorCode();
        }

        // カラーコードがない場合は通常、プレス背景色を指定
        // 通常背景の制御
    	GradientDrawable itemNormal = new GradientDrawable();
    	int pressedColor;
    	itemNormal.setStroke(1, getResources().getColor(R.color.grey));
    	// An empty code falls back to the default normal and pressed colors. Otherwise the pressed
    	// color is the normal color with brightness scaled by _brightnessParam.
    	if (TextUtils.isEmpty(colorcode_normal)) {
    		itemNormal.setColor(getResources().getColor(R.color.timetable_bg_normal_default));
    		pressedColor = getResources().getColor(R.color.timetable_bg_pressed_default);
    	} else {
    		// 通常背景
    		int normalColor = Color.parseColor("#" + colorcode_normal);

    		// カラーコードから背景色を指定
    		itemNormal.setColor(normalColor);

    		// プレス背景色は、通常背景色の明るさを調整した色にする
	        pressedColor = ColorAdjustTask.setBrightness(normalColor, _brightnessParam);
		}
    	// States are matched in order: this entry needs not-pressed, so a pressed view falls
    	// through to the pressed entry added below.
    	backgroundSelector.addState(new int[] { -android.R.attr.state_pressed }, itemNormal);

        // プレス背景の制御
        GradientDrawable itemPressed = new GradientDrawable();
        itemPressed.setStroke(1, getResources().getColor(R.color.grey));
        itemPressed.setColor(pressedColor);
        backgroundSelector.addState(new int[] { android.R.attr.state_pressed }, itemPressed);

        return backgroundSelector;
    }

	/**
     * セミナー時間帯表生成タスク
     */
    private class CreateLayoutTask extends AsyncTask<Void, Void, LayoutContainer> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute on the UI thread.
         */
        private ProgressDialog progressDialog = null;

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecute() {

            // プログレスダイアログ表示
            progressDialog = new ProgressDialog(SubjectTimeTableActivity.this);
            progressDialog.setMessage(getResources().getText(R.string.label_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // レイアウト初期化
            _headerLayout.removeAllViews();
            // onResume runs this task again on each return to the screen, so both containers are
            // cleared first; without this the cells would be added twice.
            _timetable.removeAllViews();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected LayoutContainer doInBackground(Void... params) {

        	ArrayList<View> headerLayouts = new ArrayList<View>(); // ヘッダーセルレイアウトリスト
        	ArrayList<View> tableItemLayouts = new ArrayList<View>(); // タイムテーブルアイテムリスト

        	int tableXColumn = 0; // 横列の数
        	// Null means no column has been opened yet, so the first session always opens column
        	// 1.
        	Long prePlaceId = null;	// 直前の会場ID

            // 本日のセミナーのリスト分ループ
            if (_seminars != null) {
                for (int i = 0; i < _seminars.size(); i++) {

                	// 会場変わり目に列増
                	SessionDetailItem seminar = _seminars.get(i);
                	long placeid = seminar.getSession().getPlaceId();
            		// A new column starts whenever the place id differs from the previous
            		// session's, so each place's sessions must be consecutive: places A, A, B, A
            		// give columns 1, 1, 2, 3.
            		if (prePlaceId == null || prePlaceId.compareTo(placeid) != 0) {
            			// 会場が変わったタイミングでヘッダーを生成
            			PlaceDao placeDao = new PlaceDao(SubjectTimeTableActivity.this);
            			Place place = placeDao.findById(placeid);

            			prePlaceId = placeid;
            			// Columns are numbered from 1. The header and the column background are
            			// queued before the column's first cell.
            			tableXColumn ++;

    	            	// ヘッダーセルレイアウトを生成
            			headerLayouts.add(createHeaderLayout(place));

                    	// 列上部の背景を生成
            			tableItemLayouts.add(createColumnUpperBackground(tableXColumn));
            		}

                	// セルレイアウトを生成
            		tableItemLayouts.add(createTableItemLayout(seminar, tableXColumn));
                }
            }
        	// Carries both lists to onPostExecute, since AsyncTask passes a single result.
        	LayoutContainer layoutContainer = new LayoutContainer();
        	layoutContainer.headerLayouts = headerLayouts;
        	layoutContainer.tableItemLayouts = tableItemLayouts;

        	return layoutContainer;

        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(LayoutContainer result) {

	        // ヘッダーセル表示
			for (View headerLayout: result.headerLayouts) {
				_headerLayout.addView(headerLayout);
			}

        	// タイムテーブルセル表示
			for (View tableItemLayout: result.tableItemLayouts) {
				// Views are added in list order, so each column background lies beneath the cells
				// added after it.
				_timetable.addView(tableItemLayout);
			}

            // プログレスダイアログ非表示
            progressDialog.dismiss();
        }

    }

    /**
     * Plain holder for the two view lists built in doInBackground.
     */
    private static class LayoutContainer {
    	ArrayList<View> headerLayouts;
    	ArrayList<View> tableItemLayouts;
    }

    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// ウィンドウのピクセルフォーマットを設定
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

}
