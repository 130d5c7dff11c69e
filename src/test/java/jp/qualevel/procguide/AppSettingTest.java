/*
 * Robolectric tests of what AppSetting reports for the bundled settings file and how it reads
 * changed values. The set helper swaps a field on AppSetting's static _parameters object through
 * reflection and remembers the file's value. The After hook writes those values back, so every
 * test starts from the file. The first test checks each flag, string and list as read. The other
 * two replace values to check the three-state flags and how labels map to resource ids.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.util.AppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** every value of res/raw/app_setting_raw.xml as AppSetting reads it; its three-state flags and id lists. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {
    /**
     * Maps each field name to the value it had before its first set in the current test.
     */
    private final Map<String, Object> _saved = new HashMap<>();

    /** Puts another value in place of the file's (restored after the test). */
    private void set(String field, Object value) {
        Object params = ReflectionHelpers.getStaticField(AppSetting.class, "_parameters");
        // putIfAbsent keeps only the first, original value. Setting one field twice in a test, as
        // app_use_goodlist is, therefore still restores the file's value.
        _saved.putIfAbsent(field, ReflectionHelpers.getField(params, field));
        ReflectionHelpers.setField(params, field, value);
    }

    @After
    public void restore() {
        // Runs after every test. JUnit builds a new instance per test, so the map holds only the
        // fields the finished test changed.
        _saved.forEach((field, value) -> ReflectionHelpers.setField(
                ReflectionHelpers.getStaticField(AppSetting.class, "_parameters"), field, value));
    }

    @Test
    public void everyValueOfTheSettingsFile() {
        boolean[] flags = { AppSetting.appUseParticipant(), AppSetting.appUseCurrentlecture(),
                AppSetting.appUsePrivateMessage(), AppSetting.appUseTalentSearch(), AppSetting.appUseSwitchLang(),
                AppSetting.appUsePerformerlink(), AppSetting.appAbstractCertification(), AppSetting.appUseConfitWeb(),
                AppSetting.appAbstractLogin(), AppSetting.appUseShare(), AppSetting.showScheduleNumberWithList(),
                AppSetting.showScheduleNumberWithoutList(), AppSetting.showLikeButton(),
                AppSetting.showLikeNumberWithList(), AppSetting.showLikeNumberWithoutList(),
                AppSetting.appUseCommentlist(), AppSetting.showExhibitorBookmarkNumberWithList(),
                AppSetting.showExhibitorBookmarkNumberWithoutList(), AppSetting.appUsePostermap(),
                AppSetting.appUseMaterials(), AppSetting.appUseExhibitorMatchingflg(), AppSetting.appUseNewsOrganizer(),
                AppSetting.appUseNewsExhibitor(), AppSetting.appUseOrganizernewsFromWeb(), AppSetting.sessionIdDisplay(),
                AppSetting.subjectIdDisplay(), AppSetting.categoryNameDisplay(), AppSetting.isTimetableColorByCategory(),
                AppSetting.isTopMenuStyleList(), AppSetting.showLoginAtStart(), AppSetting.appUsePushnews() };
        // One character per flag, '1' for true, in the array's order.
        StringBuilder bits = new StringBuilder();
        for (boolean b : flags) {
            bits.append(b ? '1' : '0');
        }
        // 31 characters for the 31 flags; the concatenation only splits the expected string into
        // groups for reading.
        assertEquals("0100001101" + "00000" + "000" + "01010" + "1" + "111" + "0000", bits.toString());
        assertEquals("pg-abstract", AppSetting.abstractPassword());
        assertEquals("pg2015", AppSetting.confitEventCode());
        // Checks only the end of the value.
        assertTrue(AppSetting.platformArn().endsWith(":app/GCM/pro-pg2015"));
        assertEquals(5, AppSetting.bannerDuration());
        assertEquals("#procguide", AppSetting.twitterHashtag());
        // The concatenation of all fourteen banner URLs equals "" only when each one is an empty
        // string.
        assertEquals("", AppSetting.bannerUrl1() + AppSetting.bannerUrl2() + AppSetting.bannerUrl3() + AppSetting.bannerUrl4()
                + AppSetting.bannerUrl5() + AppSetting.bannerUrl6() + AppSetting.bannerUrl7() + AppSetting.bannerUrl8()
                + AppSetting.bannerUrl9() + AppSetting.bannerUrl10() + AppSetting.bannerUrl11() + AppSetting.bannerUrl12()
                + AppSetting.bannerUrl13() + AppSetting.bannerUrl14());

        String[] top = AppSetting.topMenuList();
        // Expects 23 entries in the top menu list; only the first and last are checked by text.
        assertEquals(23, top.length);
        assertEquals("#プログラム", top[0]);
        assertEquals("アクセスマップ", top[22]);
        assertEquals(Arrays.asList(R.string.program_list_eachprogram, R.string.program_list_eachdate,
                R.string.program_list_eachplace, R.string.program_list_allsession), AppSetting.sessionCategoryMenuListIds());
        // Expects the tab list to equal the category menu ids without program_list_allsession.
        assertEquals(Arrays.asList(R.string.program_list_eachprogram, R.string.program_list_eachdate,
                R.string.program_list_eachplace), AppSetting.sessionTabList());
        assertArrayEquals(new int[] { R.string.label_search_program, R.string.label_search_date }, AppSetting.searchMenuList());
        assertArrayEquals(new String[] { "講演タイトル", "発表者", "所属", "キーワード" }, AppSetting.searchAdvancedList());
        assertArrayEquals(new String[] { "出展者名", "ブース番号", "分類", "ゾーン別" }, AppSetting.exhibitorSearchList());
        assertArrayEquals(new String[] { "すべて", "分類別", "ゾーン別" }, AppSetting.exhibitorCategoryMenuList());
        assertEquals(Arrays.asList(R.string.exhibitor_exhibition_all, R.string.exhibitor_eachcategory,
                R.string.exhibitor_eachzone), AppSetting.exhibitorDetailCategoryListIds());
    }

    /**
     * Per the expectations, "1" shows a count only with the list, "2" only without it, and "3"
     * shows neither. The like button stays on for both "1" and "3".
     */
    @Test
    public void threeStateFlagsSplitWithAndWithoutList() {
        set("app_use_schedulelist", "2");
        set("app_use_goodlist", "1");
        set("app_use_exhibookmarklist", "3");
        assertFalse(AppSetting.showScheduleNumberWithList());
        assertTrue(AppSetting.showScheduleNumberWithoutList());
        assertTrue(AppSetting.showLikeButton());
        assertTrue(AppSetting.showLikeNumberWithList());
        assertFalse(AppSetting.showLikeNumberWithoutList());
        assertFalse(AppSetting.showExhibitorBookmarkNumberWithList());
        assertFalse(AppSetting.showExhibitorBookmarkNumberWithoutList());
        set("app_use_goodlist", "3");
        assertTrue(AppSetting.showLikeButton());
        assertFalse(AppSetting.showLikeNumberWithList() || AppSetting.showLikeNumberWithoutList());
    }

    /**
     * Unknown labels are dropped from the session and exhibitor id lists, while the search menu
     * keeps their position as 0.
     */
    @Test
    public void idListsSkipUnknownLabelsButTheSearchMenuKeepsTheirSlot() {
        set("session_category_menu_list", new String[] { "すべて", "会場", "分類別" });
        set("exhibitor_detail_category_list", new String[] { "ゾーン", "ゾーン別" });
        set("search_menu_list", new String[] { "?", "座長からさがす", "発表者からさがす", "分類からさがす", "条件を指定してさがす" });
        // "会場" matches no label, so only two ids remain, in the order the labels were given.
        assertEquals(Arrays.asList(R.string.program_list_allsession, R.string.program_list_eachcategory),
                AppSetting.sessionCategoryMenuListIds());
        assertEquals(Arrays.asList(R.string.program_list_eachcategory), AppSetting.sessionTabList());
        // "ゾーン" is dropped, while "ゾーン別" maps to exhibitor_eachzone.
        assertEquals(Arrays.asList(R.string.exhibitor_eachzone), AppSetting.exhibitorDetailCategoryListIds());
        // The unknown "?" keeps its slot as 0, so the other entries stay at their indexes.
        assertArrayEquals(new int[] { 0, R.string.label_search_presenter, R.string.label_search_author,
                R.string.label_search_section, R.string.label_search_advanced }, AppSetting.searchMenuList());
    }
}
