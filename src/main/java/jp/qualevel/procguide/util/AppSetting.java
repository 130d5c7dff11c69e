/*
 * Loads a bundled XML settings resource once, when this class is first initialized, and keeps the
 * values in one private holder that the static accessors read. The static block creates a loader.
 * The loader reads the resource from the class path and strips line breaks, whitespace between
 * tags and XML comments. It then parses the text into a DOM and answers XPath lookups for named
 * string and array elements. Most flags become booleans by comparing their text with "1". Three
 * three-state options stay as strings and are tested by accessors, and label lists are mapped to
 * string resource IDs on every call. A missing key, a bad number or a parse failure throws from
 * the static block, so the class cannot be initialized.
 */
package jp.qualevel.procguide.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jp.qualevel.procguide.jpgu2015.R;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds only static members, so every read goes through the static accessors or constants below
 * and needs no instance.
 */
public final class AppSetting {
    /**
     * The class loader resolves this path from the root of the class path, not from the file
     * system, so the resource must be packaged at exactly this location.
     */
    private static final String PATH_PARAMETERS = "res/raw/app_setting_raw.xml";

    /**
     * Assigned once in the static block and its fields are written only there, so every accessor
     * sees the same values for the life of the class.
     */
    private static final AppSettingParameters _parameters;

    static {
        // パラメータ読込
        AppSettingParametersFileLoader loader = new AppSettingParametersFileLoader();

        // The loader has already parsed the whole resource by this point. Each lookup below throws
        // when its key is absent, so every key named here must exist in the resource even if the
        // feature it controls is off.
        _parameters = new AppSettingParameters();
        _parameters._topMenuList = loader.getStringArray("top_menu_list");
        // These array names are compile-time constant strings declared further down. The compiler
        // inlines them, so using them here before their declaration still gives their text rather
        // than null.
        _parameters.session_category_menu_list = loader.getStringArray(AppSetting.LIST_NAME_SESSION_CATEGORY_MENU_LIST);
        _parameters.exhibitor_category_menu_list = loader.getStringArray("exhibitor_category_menu_list");
        _parameters.exhibitor_detail_category_list = loader.getStringArray("exhibitor_detail_category_list");
        _parameters.search_menu_list = loader.getStringArray("search_menu_list");
        _parameters.search_advanced_list = loader.getStringArray(AppSetting.LIST_NAME_SEARCH_ADVANCED);
        _parameters.exhibitor_search_list = loader.getStringArray(AppSetting.LIST_NAME_SEARCH_EXHIBITOR);
        // A flag is true only when the element text is exactly "1". Any other text gives false,
        // including "0", an empty element, or " 1" with a space inside the element, because the
        // loader removes whitespace only between tags.
        _parameters.app_use_participant = "1".equals(loader.getString("app_use_participant"));
        _parameters.app_use_currentlecture = "1".equals(loader.getString("app_use_currentlecture"));
        _parameters.app_use_private_message = "1".equals(loader.getString("app_use_private_message"));
        _parameters.app_use_talent_search = "1".equals(loader.getString("app_use_talent_search"));
        _parameters.app_use_switch_lang = "1".equals(loader.getString("app_use_switch_lang"));
        _parameters.app_use_performerlink = "1".equals(loader.getString("app_use_performerlink"));
        _parameters.app_abstract_certification = "1".equals(loader.getString("app_abstract_certification"));
        _parameters.app_use_confitweb = "1".equals(loader.getString("app_use_confitweb"));
        _parameters.app_abstract_login = "1".equals(loader.getString("app_abstract_login"));
        _parameters.app_use_share = "1".equals(loader.getString("app_use_share"));
        // Kept as raw text because it has three states. "1" and "2" are tested by
        // showScheduleNumberWithList and showScheduleNumberWithoutList, and any other value makes
        // both of them false.
        _parameters.app_use_schedulelist = loader.getString("app_use_schedulelist");
        _parameters.app_use_goodlist = loader.getString("app_use_goodlist");
        _parameters.app_use_commentlist = "1".equals(loader.getString("app_use_commentlist"));
        _parameters.app_use_exhibookmarklist = loader.getString("app_use_exhibookmarklist");
        _parameters.app_use_postermap = "1".equals(loader.getString("app_use_postermap"));
        _parameters.app_use_materials = "1".equals(loader.getString("app_use_materials"));
        _parameters.app_use_exhibitor_matchingflg = "1".equals(loader.getString("app_use_exhibitor_matchingflg"));
        _parameters.app_use_news_organizer = "1".equals(loader.getString("app_use_news_organizer"));
        _parameters.app_use_news_exhibitor = "1".equals(loader.getString("app_use_news_exhibitor"));
        _parameters.app_use_organizernews_from_web = "1".equals(loader.getString("app_use_organizernews_from_web"));
        _parameters.abstract_password = loader.getString("abstract_password");
        _parameters.event_code = loader.getString("event_code");
        _parameters.session_id_display = "1".equals(loader.getString("session_id_display"));
        _parameters.subject_id_display = "1".equals(loader.getString("subject_id_display"));
        _parameters.category_name_display = "1".equals(loader.getString("category_name_display"));
        // This comparison is inverted: the field is true when the text is "0". For example, "0"
        // gives true and "1" gives false, and isTimetableColorByCategory returns this value
        // unchanged.
        _parameters.app_timetable_color = "0".equals(loader.getString("app_timetable_color"));
        // Read from the dashboard_design key but stored under a different field name. A value of
        // "1" selects the list style returned by isTopMenuStyleList.
        _parameters.is_top_menu_style_list = "1".equals(loader.getString("dashboard_design"));
        _parameters.login_display = "1".equals(loader.getString("login_display"));
        _parameters.app_use_pushnews = "1".equals(loader.getString("app_use_pushnews"));
        // Integer.parseInt is not guarded. "5" gives 5, but an empty, spaced or non-numeric value
        // throws NumberFormatException, and that fails class initialization like a missing key
        // does.
        _parameters.banner_duration = Integer.parseInt(loader.getString("banner_duration"));
        // Each of the fourteen banner keys is read separately and must be present. An empty
        // element yields an empty string, not null, because getTextContent returns the element's
        // text as it is.
        _parameters.banner_url1 = loader.getString("banner_url1");
        _parameters.banner_url2 = loader.getString("banner_url2");
        _parameters.banner_url3 = loader.getString("banner_url3");
        _parameters.banner_url4 = loader.getString("banner_url4");
        _parameters.banner_url5 = loader.getString("banner_url5");
        _parameters.banner_url6 = loader.getString("banner_url6");
        _parameters.banner_url7 = loader.getString("banner_url7");
        _parameters.banner_url8 = loader.getString("banner_url8");
        _parameters.banner_url9 = loader.getString("banner_url9");
        _parameters.banner_url10 = loader.getString("banner_url10");
        _parameters.banner_url11 = loader.getString("banner_url11");
        _parameters.banner_url12 = loader.getString("banner_url12");
        _parameters.banner_url13 = loader.getString("banner_url13");
        _parameters.banner_url14 = loader.getString("banner_url14");
        _parameters.twitter_hashtag = loader.getString("twitter_hashtag");
    }

    /**
     * A plain value holder with no behaviour. Its private fields are still reachable from the
     * enclosing class because it is nested, which is how the static block fills them.
     */
    private static final class AppSettingParameters {
        private String[] _topMenuList;

        private String[] session_category_menu_list; // セッション一覧
        private String[] exhibitor_category_menu_list;

        private String[] exhibitor_detail_category_list;
        private String[] search_menu_list; // プログラムからさがす、発表者からさがす
        private String[] search_advanced_list;
        private String[] exhibitor_search_list;
        private boolean app_use_participant; // 参加者を表示
        private boolean app_use_currentlecture; // 現在時刻講演を表示
        private boolean app_use_private_message; // 参加者でのプライベートメッセージを表示
        private boolean app_use_talent_search; // タレント検索を表示
        private boolean app_use_switch_lang; // 表示言語切替
        private boolean app_use_performerlink; // 発表者のwebリンクを表示
        private boolean app_abstract_certification; // 抄録の資格認証（パスワード入力）
        private boolean app_use_confitweb; // ConfitWeb表示
        private boolean app_abstract_login; // 参加者ログインなしで抄録を表示
        private boolean app_use_share; // 参加者でのシェア機能を表示
        /**
         * The value is compared with "1" and "2" by the accessors instead of being turned into a
         * boolean at load time.
         */
        private String app_use_schedulelist; //スケジュールリスト機能が必要か、参加者数を一覧に出す
        /**
         * showLikeButton tests this value for anything other than "0", while the two number
         * accessors test it for "1" and "2".
         */
        private String app_use_goodlist; //「興味ある」機能が必要か、参加者数を一覧に出す
        private boolean app_use_commentlist; //コメント機能（コメント送信＆新着ボタンがでる）を出すか
        private String app_use_exhibookmarklist; //出展者ブックマークを一覧に出す
        private boolean app_use_postermap; //ブース出展者情報画面でのポスターマップ導線表示
        private boolean app_use_materials; //ブース出展者情報画面での講演資料導線表示
        private boolean app_use_exhibitor_matchingflg; //出展者情報画面「企業担当者と連携」 0:表示しない 1:表示する
        private boolean app_use_news_organizer; //運営側プッシュニュースを表示
        private boolean app_use_news_exhibitor; //出展者プッシュニュースを表示
        private boolean app_use_organizernews_from_web; //運営側プッシュニューをWebから配信する
        private String abstract_password; // 抄録閲覧パスワード
        private String event_code; // イベントコード
        private boolean session_id_display; // セッションIDを表示
        private boolean subject_id_display; // スケジュールIDを表示
        private boolean category_name_display; // カテゴリ名を表示
        /**
         * True here means the setting text was "0", because of the inverted comparison in the
         * static block.
         */
        private boolean app_timetable_color; // タイムテーブルの色（0:カテゴリ毎）
        private boolean is_top_menu_style_list; // ホーム画面のメニュー表示形式（1:リスト）
        private boolean login_display; // 抄録ログイン起動（0:しない 1:する）
        private boolean app_use_pushnews; // プッシュ通知
        private int banner_duration; // バナーの表示時間
        private String banner_url1; // バナーのURL１
        private String banner_url2; // バナーのURL２
        private String banner_url3; // バナーのURL３
        private String banner_url4; // バナーのURL４
        private String banner_url5; // バナーのURL５
        private String banner_url6; // バナーのURL６
        private String banner_url7; // バナーのURL７
        private String banner_url8; // バナーのURL８
        private String banner_url9; // バナーのURL９
        private String banner_url10; // バナーのURL10
        private String banner_url11; // バナーのURL11
        private String banner_url12; // バナーのURL12
        private String banner_url13; // バナーのURL13
        private String banner_url14; // バナーのURL14
        private String twitter_hashtag; // Twitter投稿時のハッシュタグ
    }

    /**
     * トップメニューの表示項目リストを取得する。
     * @return トップメニュー：表示項目リスト
     */
    public static String[] topMenuList() {
        // Returns the held array itself, not a copy, so an element changed by one caller is seen
        // by every later caller.
        return _parameters._topMenuList;
    }

    /**
     * セッション一覧表示のリストに表示する文字列リソースIDを取得.
     * @return Integerのリスト
     */
    public static ArrayList<Integer> sessionCategoryMenuListIds() {
        // Builds a new list on each call, in the order the settings give. Labels that match no
        // constant are skipped, and repeated labels are added again. For example,
        // LIST_ITEM_SESSION_DATE, LIST_ITEM_SESSION_ALL, LIST_ITEM_SESSION_PLACE gives
        // program_list_eachdate, program_list_allsession, program_list_eachplace.
        String[] list = _parameters.session_category_menu_list;
        ArrayList<Integer> idList = new ArrayList<Integer>();

        for (String label : list) {
            // These labels must match the text in the settings file exactly.
            if (LIST_ITEM_SESSION_PROGRAM.equals(label)) {
                idList.add(R.string.program_list_eachprogram);
            } else if (LIST_ITEM_SESSION_SECTION.equals(label)) {
                idList.add(R.string.program_list_eachcategory);
            } else if (LIST_ITEM_SESSION_DATE.equals(label)) {
                idList.add(R.string.program_list_eachdate);
            } else if (LIST_ITEM_SESSION_PLACE.equals(label)) {
                idList.add(R.string.program_list_eachplace);
            } else if (LIST_ITEM_SESSION_ALL.equals(label)) {
                idList.add(R.string.program_list_allsession);
            }
        }

        return idList;
    }

    /** セッション一覧のタブに表示する文字列リソースIDのリスト（「すべて」を除く） */
    public static ArrayList<Integer> sessionTabList() {
        // Uses the same mapping as sessionCategoryMenuListIds except that LIST_ITEM_SESSION_ALL is
        // not matched, so it is dropped. The example input above gives only program_list_eachdate
        // and program_list_eachplace, and any change to one mapping should be mirrored in the
        // other.
        String[] list = _parameters.session_category_menu_list;
        ArrayList<Integer> idList = new ArrayList<Integer>();

        for (String label : list) {
            if (LIST_ITEM_SESSION_PROGRAM.equals(label)) {
                idList.add(R.string.program_list_eachprogram);
            } else if (LIST_ITEM_SESSION_SECTION.equals(label)) {
                idList.add(R.string.program_list_eachcategory);
            } else if (LIST_ITEM_SESSION_DATE.equals(label)) {
                idList.add(R.string.program_list_eachdate);
            } else if (LIST_ITEM_SESSION_PLACE.equals(label)) {
                idList.add(R.string.program_list_eachplace);
            }
        }

        return idList;
    }

    public static int[] searchMenuList() {
        // The result has one slot per configured label, and the slots keep their positions. A
        // label that matches none of the texts leaves 0 at its index instead of being removed. For
        // example, two labels where only the first is known give the first one's resource ID
        // followed by 0.
        int[] list = new int[AppSetting._parameters.search_menu_list.length];
        for (int index = 0; index < list.length; index++) {
            // These labels are written inline rather than taken from the constants. They must
            // equal the array items in the resource exactly, with no surrounding whitespace.
            if ("座長からさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_presenter;
            } else if ("発表者からさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_author;
            } else if ("日時からさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_date;
            } else if ("分類からさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_section;
            } else if ("プログラムからさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_program;
            } else if ("条件を指定してさがす".equals(_parameters.search_menu_list[index])) {
                list[index] = R.string.label_search_advanced;
            }
        }

        return list;
    }

    public static String[] searchAdvancedList() {
        return _parameters.search_advanced_list;
    }

    public static String[] exhibitorSearchList() {
        return _parameters.exhibitor_search_list;
    }

    public static String[] exhibitorCategoryMenuList() {
        return AppSetting._parameters.exhibitor_category_menu_list;
    }

    public static ArrayList<Integer> exhibitorDetailCategoryListIds() {
        // Unknown labels are skipped, as in the session lists. The three literal texts must match
        // the items of the exhibitor_detail_category_list array exactly.
        String[] list = AppSetting._parameters.exhibitor_detail_category_list;
        ArrayList<Integer> idList = new ArrayList<Integer>();

        for (String label : list) {
            if ("すべて".equals(label)) {
                idList.add(R.string.exhibitor_exhibition_all);
            } else if ("分類別".equals(label)) {
                idList.add(R.string.exhibitor_eachcategory);
            } else if ("ゾーン別".equals(label)) {
                idList.add(R.string.exhibitor_eachzone);
            }
        }
        return idList;
    }

    public static boolean appUseConfitWeb() {
        return AppSetting._parameters.app_use_confitweb;
    }

    public static boolean appUseParticipant() {
        return AppSetting._parameters.app_use_participant;
    }

    public static boolean appUseCurrentlecture() {
        return AppSetting._parameters.app_use_currentlecture;
    }

    public static boolean appUsePrivateMessage() {
        return AppSetting._parameters.app_use_private_message;
    }

    public static boolean appUseTalentSearch() {
        return AppSetting._parameters.app_use_talent_search;
    }

    public static boolean appUseSwitchLang() {
        return AppSetting._parameters.app_use_switch_lang;
    }

    public static boolean appUsePerformerlink() {
        return AppSetting._parameters.app_use_performerlink;
    }

    public static boolean appAbstractCertification() {
        return AppSetting._parameters.app_abstract_certification;
    }

    public static boolean appAbstractLogin() {
        return AppSetting._parameters.app_abstract_login;
    }

    public static boolean appUseShare() {
        return AppSetting._parameters.app_use_share;
    }

    /**
     * Exactly one of this method and showScheduleNumberWithoutList can be true. A value other than
     * "1" or "2" makes both false.
     */
    public static boolean showScheduleNumberWithList() {
        return "1".equals(AppSetting._parameters.app_use_schedulelist);
    }

    public static boolean showScheduleNumberWithoutList() {
        return "2".equals(AppSetting._parameters.app_use_schedulelist);
    }

    /**
     * True for every value except exactly "0", so "1", "2" and any other text all show the button.
     */
    public static boolean showLikeButton() {
        return !"0".equals(AppSetting._parameters.app_use_goodlist);
    }

    /**
     * With showLikeNumberWithoutList this splits the shown-button case: "1" and "2" each pick one
     * layout, and any other value other than "0" shows the button with neither number display.
     */
    public static boolean showLikeNumberWithList() {
        return "1".equals(AppSetting._parameters.app_use_goodlist);
    }

    public static boolean showLikeNumberWithoutList() {
        return "2".equals(AppSetting._parameters.app_use_goodlist);
    }

    public static boolean appUseCommentlist() {
        return AppSetting._parameters.app_use_commentlist;
    }

    /**
     * Uses the same three-state rule as the schedule setting: "1", "2", or neither.
     */
    public static boolean showExhibitorBookmarkNumberWithList() {
        return "1".equals(AppSetting._parameters.app_use_exhibookmarklist);
    }

    public static boolean showExhibitorBookmarkNumberWithoutList() {
        return "2".equals(AppSetting._parameters.app_use_exhibookmarklist);
    }

    public static boolean appUsePostermap() {
        return AppSetting._parameters.app_use_postermap;
    }

    public static boolean appUseMaterials() {
        return AppSetting._parameters.app_use_materials;
    }

    public static boolean appUseExhibitorMatchingflg() {
        return AppSetting._parameters.app_use_exhibitor_matchingflg;
    }

    public static boolean appUseNewsOrganizer() {
        return AppSetting._parameters.app_use_news_organizer;
    }

    public static boolean appUseNewsExhibitor() {
        return AppSetting._parameters.app_use_news_exhibitor;
    }

    public static boolean appUseOrganizernewsFromWeb() {
        return AppSetting._parameters.app_use_organizernews_from_web;
    }

    public static String abstractPassword() {
        return AppSetting._parameters.abstract_password;
    }

    /**
     * The same event code is appended by platformArn, so changing its meaning affects both
     * callers.
     */
    public static String confitEventCode() {
        return AppSetting._parameters.event_code;
    }

    public static boolean sessionIdDisplay() {
        return AppSetting._parameters.session_id_display;
    }

    public static boolean subjectIdDisplay() {
        return AppSetting._parameters.subject_id_display;
    }

    public static boolean categoryNameDisplay() {
        return AppSetting._parameters.category_name_display;
    }

    /**
     * Returns true when the setting text was "0", not "1", unlike the other display flags.
     */
    public static boolean isTimetableColorByCategory() {
        return AppSetting._parameters.app_timetable_color;
    }

    public static boolean appUsePushnews() {
        return AppSetting._parameters.app_use_pushnews;
    }

    public static boolean isTopMenuStyleList() {
        return AppSetting._parameters.is_top_menu_style_list;
    }

    public static boolean showLoginAtStart() {
        return AppSetting._parameters.login_display;
    }

    /**
     * Returns the value parsed at class initialization. Its unit is not set here.
     */
    public static int bannerDuration() {
        return AppSetting._parameters.banner_duration;
    }

    public static String twitterHashtag() {
        return AppSetting._parameters.twitter_hashtag;
    }

    /**
     * Each banner accessor returns the text read for its own key, which may be empty. The
     * numbering runs from 1 to 14 with no list form.
     */
    public static String bannerUrl1() {
        return AppSetting._parameters.banner_url1;
    }

    public static String bannerUrl2() {
        return AppSetting._parameters.banner_url2;
    }

    public static String bannerUrl3() {
        return AppSetting._parameters.banner_url3;
    }

    public static String bannerUrl4() {
        return AppSetting._parameters.banner_url4;
    }

    public static String bannerUrl5() {
        return AppSetting._parameters.banner_url5;
    }

    public static String bannerUrl6() {
        return AppSetting._parameters.banner_url6;
    }

    public static String bannerUrl7() {
        return AppSetting._parameters.banner_url7;
    }

    public static String bannerUrl8() {
        return AppSetting._parameters.banner_url8;
    }

    public static String bannerUrl9() {
        return AppSetting._parameters.banner_url9;
    }

    public static String bannerUrl10() {
        return AppSetting._parameters.banner_url10;
    }

    public static String bannerUrl11() {
        return AppSetting._parameters.banner_url11;
    }

    public static String bannerUrl12() {
        return AppSetting._parameters.banner_url12;
    }

    public static String bannerUrl13() {
        return AppSetting._parameters.banner_url13;
    }

    public static String bannerUrl14() {
        return AppSetting._parameters.banner_url14;
    }

    // 以下、設定値のキー。
    public static final String DATA_UPDATE_FLG = "data_update_flg";
    public static final String DATA_UPDATE_POPUP_FLG = "data_update_popup_flg";
    public static final String PREF_FONT_SIZE = "font_size";
    public static final String PREF_REGIST_CALENDAR = "regist_calendar";
    public static final String PREF_ALARM_TIME = "alarm_time";
    public static final String PREF_DETAIL_PASSWORD = "detail_password_configured";
    public static final String PREF_PASSWORD = "password_configured";
    public static final String DISPLAY_LANG = "display_lang";
    public static final String SUBJECT_BOOKMARK_LAST_SYNC = "subject_bookmark_last_sync";
    public static final String EXHIBITOR_BOOKMARK_LAST_SYNC = "exhibitor_bookmark_last_sync";
    public static final String SUBJECT_SCHEDULE_LAST_SYNC = "subject_schedule_last_sync";
    public static final String LAST_LOGIN = "last_login";
    public static final String USER_TOKEN = "user_token";
    public static final String ENDPOINT_FLG = "endpointArn_flg";

    /**
     * These are the same "1" and "0" texts that the static block compares configuration values
     * against.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    public static final String FONT_SIZE_SMALL = "FONT_SIZE_SMALL";
    public static final String FONT_SIZE_MEDIUM = "FONT_SIZE_MEDIUM";
    public static final String FONT_SIZE_LARGE = "FONT_SIZE_LARGE";

    public static final double SCALE_FONT_SIZE_SMALL = 1.0;
    public static final double SCALE_FONT_SIZE_MEDIUM = 1.1;
    public static final double SCALE_FONT_SIZE_LARGE = 1.18;

    public static final boolean ANALYTICS_FLG = true;
    public static final String AUTHORITY = "jp.qualevel.procguide.jpgu2015.AssetFile";
    public static final String CONFIT_API_URL = "https://portal.vendor.example/guide/api/ex/";

    public static final String CONFIT_URL = "https://portal.vendor.example/guide/";

    public static final String CONFIT_ABOUT_URL = "http://apps.vendor.example/";

    public static final String DB_NAME = "procguide.db";

    public static final String GCM_ENDPOINT_ARN = "gcm_EndpointArn";

    public static final String STATIC_JSON_TRIGGER_URL = "http://linkchecker.vendor.example/proc/app/updatejson/";

    public static final String STATIC_SQLITE_UPDATE_URL = "http://linkchecker.vendor.example/proc/download/updatezip/";
    public static final String TWITTER_STICKY_PATH_PREFIX = "/sticky/default_profile_images/default_profile";

    public static final int EACH_PLACE_TO_GO_BOOTH_REFINE_ACTIVITY = 0;

    public static final int EACH_CATEGORY_SHOW_ONLY_SECTION1 = 0;

    public static final String LIST_ITEM_SEARCH_PLACE = "会場";

    public static final String LIST_ITEM_SEARCH_PRESENTER = "座長";

    public static final String LIST_ITEM_SEARCH_AUTHOR = "発表者";

    public static final String LIST_ITEM_SEARCH_DATE = "日付";

    public static final String LIST_ITEM_SEARCH_CATEGORY = "プログラム区分";

    public static final String LIST_ITEM_SEARCH_LARGE_SECTION = "大分類";
    public static final String LIST_ITEM_SEARCH_SMALL_SECTION = "小分類";
    public static final String LIST_ITEM_SEARCH_KEYWORD = "キーワード";

    public static final String LIST_ITEM_SEARCH_TITLE = "講演タイトル";

    public static final String LIST_ITEM_SEARCH_SUMMARY = "抄録内容";

    public static final String LIST_ITEM_SEARCH_ID = "講演id";

    public static final String LIST_ITEM_SEARCH_AFFILIATION = "所属";

    public static final String LIST_ITEM_SEARCH_EXHIBITOR_SECTION = "分類";

    public static final String LIST_ITEM_SEARCH_EXHIBITOR_ZONE = "ゾーン別";

    public static final String LIST_ITEM_SEARCH_EXHIBITOR_CONTENT = "出展内容";

    public static final String LIST_ITEM_SEARCH_EXHIBITOR_BOOTH = "出展者名";

    public static final String LIST_ITEM_SEARCH_EXHIBITOR_BOOTH_NUMBER = "ブース番号";

    /**
     * The session labels are compared for exact equality in sessionCategoryMenuListIds and
     * sessionTabList, so their text must match the items of the session list array in the
     * resource.
     */
    public static final String LIST_ITEM_SESSION_ALL = "すべて";

    public static final String LIST_ITEM_SESSION_PLACE = "会場別";

    public static final String LIST_ITEM_SESSION_DATE = "日程別";

    public static final String LIST_ITEM_SESSION_SECTION = "分類別";

    public static final String LIST_ITEM_SESSION_PROGRAM = "プログラム別";

    /**
     * These three texts are used as array names in the static block. Renaming one here needs the
     * same change to the name attribute in the resource, or loading throws.
     */
    public static final String LIST_NAME_SEARCH_ADVANCED = "講演検索";
    public static final String LIST_NAME_SEARCH_EXHIBITOR = "出展者検索";
    public static final String LIST_NAME_SESSION_CATEGORY_MENU_LIST = "セッション一覧";

    public static final int SUBJECT_CLASS1 = 1;

    public static final int SUBJECT_CLASS2 = 2;

    public static final int SUBJECT_CLASS3 = 3;

    public static final int SUBJECT_CLASS4 = 4;

    public static final int SUBJECT_CLASS5 = 5;

    public static final int SUBJECT_CLASS6 = 6;

    public static final int SUBJECT_CLASS7 = 7;

    public static final int SUBJECT_CLASS8 = 8;

    public static final int SUBJECT_CLASS9 = 9;
    /** アンケート送信先URL */
    public static final String QUESTIONNAIRE_URL = "http://msg.registration.example/procguide/questionnaire.php";

    /** アンケート送信時に使用するイベントトークン */
    public static final String QUESTIONNAIRE_TOKEN = "YOUR_QUESTIONNAIRE_TOKEN";

    /** アンケート送信時に使用するイベントID */
    public static final String QUESTIONNAIRE_EVENT_ID = "JSA2012";

    /** Facebook clientID */
    public static final String FACEBOOK_CLIENT_ID = "YOUR_FACEBOOK_CLIENT_ID";

    /** 更新用SQLiteファイル名 */
    public static final String UPDATE_SQLITE_FILE_NAME = "ConfitAppVer150.sqlite";

    public static final String POSTER_CATEGORY_CODE = "";

    public static final Integer[] OUTLINE_CATEGORY_MENU_LIST = new Integer[] { R.string.dashboard_menu_outline };

    /**
     * 設定ファイルから値を読み込むクラス
     */
    private static class AppSettingParametersFileLoader {

        /**
         * Both fields are set once by the constructor and then read by every lookup. The loader is
         * only created inside the static block.
         */
        private Document _document;
        private XPath _xpath;

        public AppSettingParametersFileLoader() {
            try {
                InputStream is = AppSettingParametersFileLoader.class.getClassLoader().getResourceAsStream(
                        PATH_PARAMETERS);

                // The bytes are decoded with the platform default charset. The exact comparisons
                // of Japanese labels elsewhere depend on that charset matching the file's
                // encoding.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder text = new StringBuilder();
                String line;
                // readLine drops the line terminators, so lines are joined directly. Text that
                // continues across two lines is joined with no space between them.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                String lineBreakRegex = "[\n\r]";
                // Whitespace between a closing and an opening tag is removed so that array
                // elements have only element children. Without this, getStringArray would count
                // whitespace text nodes as extra entries.
                String spaceRegex = ">\\s+<";
                // Comments are removed non-greedily, one at a time, and after the whitespace step.
                // For example, "> <!--c-->  <item>" first becomes "><!--c--><item>" and then
                // "><item>", so comments never become array entries either.
                String commentRegex = "<!--.*?-->";
                String str = text.toString().replaceAll(lineBreakRegex, "").replaceAll(spaceRegex, "><")
                        .replaceAll(commentRegex, "");

                InputSource source = new InputSource(new StringReader(str));

                DocumentBuilderFactory factory;
                DocumentBuilder builder;
                factory = DocumentBuilderFactory.newInstance();
                builder = factory.newDocumentBuilder();
                _document = builder.parse(source);

                XPathFactory xpathFactory = XPathFactory.newInstance();
                _xpath = xpathFactory.newXPath();
                is.close();
            } catch (Exception e) {
                // Any failure while reading or parsing, including a resource that cannot be
                // opened, is rethrown unchecked. Because this runs inside the static block, the
                // class then fails to initialize.
                throw new RuntimeException(e);
            }
        }

        /**
         * 設定から文字列を取得する。
         * @param key 取得したい文字列のキー
         * @return （見つかった場合）文字列
         */
        public String getString(String key) {
            try {
                // The key is placed inside a single-quoted XPath literal. A key containing an
                // apostrophe breaks the expression and is reported as a lookup error. When several
                // elements share a name, NODE returns the first one in document order.
                Node node = (Node) _xpath
                        .evaluate("/resources/string[@name='" + key + "']", _document, XPathConstants.NODE);
                if (node == null) {
                    throw new RuntimeException("設定ファイルに値が見つからない.キー:" + key);
                }
                // getTextContent joins all text under the element, and whitespace inside the
                // element is kept.
                return node.getTextContent();
            } catch (XPathExpressionException e) {
                throw new RuntimeException("設定ファイルの値の指定の仕方が間違っている.キー:" + key);
            }
        }

        /**
         * 設定から文字列配列を取得する。
         * @param key 取得したい文字列のキー
         * @return （見つかった場合）文字列配列
         */
        public String[] getStringArray(String key) {
            try {
                Node node = (Node) _xpath.evaluate("/resources/array[@name='" + key + "']", _document,
                        XPathConstants.NODE);
                if (node == null) {
                    throw new RuntimeException("設定ファイルに値が見つからない.アプリ終了. キー:" + key);
                }
                // Each child node becomes one entry. For example, an array element holding two
                // items "A" and "B" gives a two-element array. An array element with no children
                // gives a zero-length array, which the list methods turn into an empty list.
                NodeList children = node.getChildNodes();
                String[] array = new String[children.getLength()];
                for (int i = 0; i < children.getLength(); i++) {
                    array[i] = children.item(i).getTextContent();
                }
                return array;
            } catch (XPathExpressionException e) {
                throw new RuntimeException("設定ファイルの値の指定の仕方が間違っている. キー:" + key);
            }
        }
    }

    /**
     * Combined with the configured event code by platformArn and never used alone.
     */
    private static final String platform_arn_android_prefix = "arn:aws:sns:us-west-1:YOUR_AWS_ACCOUNT_ID:app/GCM/pro-";

    public static String platformArn() {
        // Simple concatenation: the prefix is followed directly by the event code, with no
        // separator added, so the event code must already be in the form the prefix expects.
        return platform_arn_android_prefix + AppSetting._parameters.event_code;
    }
}
