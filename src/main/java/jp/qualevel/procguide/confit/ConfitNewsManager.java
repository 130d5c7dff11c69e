/*
 * Pages through the "news_list" action: reload asks for page 1, and next asks for the page after
 * the last one loaded. Each successful fetch replaces the held list, the end-page flag and the
 * page number together. A failed fetch changes none of them, so calling next again retries the
 * same page. When an event code is set it is sent instead of the conference value.
 */
package jp.qualevel.procguide.confit;

import java.util.ArrayList;

import jp.qualevel.procguide.confit.model.ConfitParameter;
import jp.qualevel.procguide.confit.model.ConfitResult;
import jp.qualevel.procguide.model.News;
import jp.qualevel.procguide.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 運営側ニュースをページ単位で取得します(アクション "news_list"、パラメタ eventCode または
 * conference と page)。応答は news 配列(id, date, title, content)と endPage ("1" で最終ページ)。
 */
public class ConfitNewsManager {
    private static final String NEWS_LIST = "news_list";
    private String _eventCode;
    private String _conference;
    /** 最後に取得できたページ(1から) */
    private int _page;
    /**
     * The list is replaced, not appended to, so after next it holds only the new page's items.
     */
    private ArrayList<News> _newsList = new ArrayList<News>();
    private boolean _endPage;

    public void setEventCode(String eventCode) {
        _eventCode = eventCode;
    }

    public void setConference(String conference) {
        _conference = conference;
    }

    /** 最初のページを取得します。 */
    public boolean reload() {
        return fetch(1);
    }

    /** 次のページを取得します。 */
    public boolean next() {
        return fetch(_page + 1);
    }

    /** 直前に取得したページのニュース */
    public ArrayList<News> getNewsList() {
        return _newsList;
    }

    public boolean isEndPage() {
        return _endPage;
    }

    private boolean fetch(int page) {
        ConfitParameter param = new ConfitParameter();
        param.setAction(NEWS_LIST);
        if (_eventCode != null) {
            param.put(ConfitParameterBuilder.EVENT_CODE, _eventCode);
        } else {
            // With no event code, the conference is sent even when null, and
            // ConfitParameter.encode turns that into an empty value.
            param.put("conference", _conference);
        }
        param.put("page", String.valueOf(page));
        ConfitResult result = ConfitApi.post(param);
        if (result.getResponseCode() != 200) {
            return false;
        }
        try {
            // getJSONArray and getString throw when a key is missing, so a 200 response lacking
            // "news" or any item field returns false.
            JSONArray items = result.getData().getJSONArray("news");
            ArrayList<News> list = new ArrayList<News>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                News news = new News();
                news.setId(item.getString("id"));
                news.setDate(item.getString("date"));
                news.setTitle(item.getString("title"));
                news.setContent(item.getString("content"));
                list.add(news);
            }
            _endPage = "1".equals(result.getData().getString("endPage"));
            _newsList = list;
            // The fields are assigned only after the whole page has parsed, so a failure partway
            // leaves the previous page's list, flag and number intact.
            _page = page;
            return true;
        } catch (JSONException e) {
            Logger.error("JSONException: " + e);
            return false;
        }
    }
}
