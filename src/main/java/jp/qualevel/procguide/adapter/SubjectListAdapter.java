/*
 * Builds the rows of a list that mixes session headers with the subjects under them, taking all
 * data from each SessionDetailItem. getView composes each title as an HTML string and renders it
 * through Html.fromHtml, so codes are escaped while titles keep their markup. Subject rows also
 * look up cached materials by subject code to choose between an arrow image and a supplement
 * image. isEnabled uses the same withdraw flag to make withdrawn subjects unclickable while
 * headers stay clickable.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.model.SubjectMaterials;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectListItem;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.LocaleFilter;
import jp.qualevel.procguide.util.StringUtils;

/**
 * Adapter for a mixed list: rows whose isSwitchFlg is true are drawn as session headers, all others
 * as subject rows. Every call inflates a fresh view and never reuses convertView, so a recycled
 * view of the other row kind can never be handed back.
 */
public class SubjectListAdapter extends ArrayAdapter<SessionDetailItem> {
	
	/**
	 * Obtained once in the constructor and used by every getView call for both layouts.
	 */
	private LayoutInflater _inflater;
	public SubjectListAdapter(Context context, ArrayList<SessionDetailItem> subjects) {
		// Resource id 0 is never used because getView is overridden and inflates its own layouts.
		super(context,0,subjects);
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionDetailItem sessionItem = getItem(position);
		View view;
		if(sessionItem.isSwitchFlg()){
			view = _inflater.inflate(R.layout.session_item, null);
			TextView scheduleView = (TextView)view.findViewById(R.id.session_schedule);
			TextView placeView = (TextView)view.findViewById(R.id.session_place);
			TextView programView = (TextView)view.findViewById(R.id.session_program);
			TextView titleView = (TextView)view.findViewById(R.id.session_title);
			TextView subTitleView = (TextView)view.findViewById(R.id.session_sub_title);
			
			// The session date string must follow the yyyy/MM/dd pattern to be parsed.
			Date date = DateUtils.string2Date(sessionItem.getSession().getDate(),"yyyy/MM/dd");
			StringBuilder sbWithDrawTitle = new StringBuilder();
			
			// Hands two candidate separators to LocaleFilter, the DateUtils mark padded with
			// spaces and a plain " - ", together with the device locale and the session's display
			// language.
			String timeBetweenMark = LocaleFilter.langFilter(Locale.getDefault(),
					" " + DateUtils.getTimeBetweenMark() + " ",
					" - ",
					sessionItem.getSession().getDisplayLang());
			
			// Produces the screen date, a space, the start time, the separator and the end time,
			// for example "<date> 10:00 - 11:00".
			scheduleView.setText(DateUtils.getScreenDate(date)+ " "
									+sessionItem.getSession().getScreenStartTime()
									+timeBetweenMark
									+sessionItem.getSession().getScreenEndTime());
			placeView.setText(sessionItem.getPlace().getScreenPlace());
			
			// When the setting is off the program view keeps the text from the layout.
			if(AppSetting.categoryNameDisplay()){
				programView.setText(sessionItem.getSession().getCategory());
			}
			
			// The withdraw label goes in first, wrapped in a FONT tag carrying the red colour
			// value, so it always comes before the code and the title.
			if(sessionItem.getSession().getWithdrawFlg()==1){
				sbWithDrawTitle.append("<FONT COLOR=\"" + getContext().getResources().getColor(R.color.red) + "\">" +
						getContext().getString(R.string.dashboard_menu_withdraw) +
						"</FONT>");
			}
			
			// The display code is preferred and the plain code is the fallback. Codes are escaped
			// because the whole string goes through Html.fromHtml, but the title is appended
			// unescaped so its markup renders. Example: withdrawn, display code "S01", title
			// "Opening" gives "<FONT…>label</FONT>[S01]Opening".
			if(AppSetting.sessionIdDisplay()){
				if (!TextUtils.isEmpty(sessionItem.getSession().getDisplayCode())) {
					sbWithDrawTitle.append("[").append(StringUtils.toHtmlString(sessionItem.getSession().getDisplayCode())).append("]");
				} else {
					sbWithDrawTitle.append("[").append(StringUtils.toHtmlString(sessionItem.getSession().getCode())).append("]");
				}
			}
			sbWithDrawTitle.append(sessionItem.getSession().getTitle());
			
			// Despite its name, sbWithDrawTitle holds the complete title, not only the withdraw
			// marker.
			titleView.setText(Html.fromHtml(sbWithDrawTitle.toString()));

            // GONE rather than INVISIBLE, so an empty subtitle takes no space in the header.
            if (!TextUtils.isEmpty(sessionItem.getSession().getSubTitle())) {
                subTitleView.setVisibility(TextView.VISIBLE);
                subTitleView.setText(Html.fromHtml(sessionItem.getSession().getSubTitle()));
            } else {
                subTitleView.setVisibility(TextView.GONE);
            }
		}else{
			// The subject branch reads everything from getSubjectItem().getSeminarDetail(), so it
			// needs a subject item with non-null detail.
			view = _inflater.inflate(R.layout.subject_list_item, null);
			SubjectListItem subjectItem = sessionItem.getSubjectItem();
            TextView titleView = (TextView)view.findViewById(R.id.subject_title);
            TextView subtitleView = (TextView)view.findViewById(R.id.subject_subtitle);
            TextView timeView = (TextView)view.findViewById(R.id.subject_time);
            TextView speakerAndAffiliationView = (TextView)view.findViewById(R.id.subject_speaker_and_affilication);
            TextView otherView = (TextView)view.findViewById(R.id.subject_other);
            
            // Classification values other than 1, 2 and 3 leave the prefix empty.
            String kbn = "";
            if(1 == subjectItem.getSeminarDetail().getClassification()){
            	kbn = getContext().getString(R.string.program_subject_classification1);
            }else if(2 == subjectItem.getSeminarDetail().getClassification()){
            	kbn = getContext().getString(R.string.program_subject_classification2);
            }else if(3 == subjectItem.getSeminarDetail().getClassification()){
            	kbn = getContext().getString(R.string.program_subject_classification3);
            }
            // Order is code, classification prefix, then title. Example: display code "A-1",
            // classification 2, title "Talk" gives "[A-1]" plus the classification-2 string plus
            // "Talk".
            String subjectTitle;
            if(AppSetting.subjectIdDisplay()){
				if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getDisplayCode())) {
					subjectTitle = "[" + StringUtils.toHtmlString(subjectItem.getSeminarDetail().getDisplayCode()) + "]" + kbn + subjectItem.getSeminarDetail().getTitle();
				} else {
					subjectTitle = "[" + StringUtils.toHtmlString(subjectItem.getSeminarDetail().getCode()) + "]" + kbn + subjectItem.getSeminarDetail().getTitle();
				}
            }else{
            	subjectTitle = kbn + subjectItem.getSeminarDetail().getTitle();
            }
            // The withdraw marker is prepended last, so it ends up ahead of the code.
            if(subjectItem.getSeminarDetail().getWithdrawFlg() == 1){
            	subjectTitle = "<FONT COLOR=\"" + getContext().getResources().getColor(R.color.red) + "\">" +
						           getContext().getString(R.string.dashboard_menu_withdraw) +
					               "</FONT>" + subjectTitle;
            }
            
            // On API 10 and below the rendered HTML is flattened to a plain string, dropping its
            // spans. Later versions get the styled text.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            	titleView.setText(Html.fromHtml(subjectTitle).toString());
            } else {
            	titleView.setText(Html.fromHtml(subjectTitle));
            }
            
            if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getSubtitle())) {
                subtitleView.setVisibility(TextView.VISIBLE);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    subtitleView.setText(Html.fromHtml(subjectItem.getSeminarDetail().getSubtitle()).toString());
                } else {
                    subtitleView.setText(Html.fromHtml(subjectItem.getSeminarDetail().getSubtitle()));
                }
            } else {
                subtitleView.setVisibility(TextView.GONE);
            }
            
            // The view is freshly inflated, so only the empty case needs to change visibility.
            if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getScreenStartEndTime())) {
            	timeView.setText(subjectItem.getSeminarDetail().getScreenStartEndTime());
            } else {
            	timeView.setVisibility(TextView.GONE);
            }
            
            // Gives "Speaker(Affiliation)", or "(Affiliation)" when only the affiliation is
            // present. When both are empty the view keeps its layout text.
            SpannableStringBuilder speakerAndAffiliationStr = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getSpeaker())) {
                speakerAndAffiliationStr.append(Html.fromHtml(subjectItem.getSeminarDetail().getSpeaker()));
            }
            if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getAffiliation())) {
                speakerAndAffiliationStr.append("(")
            		.append(Html.fromHtml(subjectItem.getSeminarDetail().getAffiliation())).append(")");
            }
            if (!TextUtils.isEmpty(speakerAndAffiliationStr)) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    speakerAndAffiliationView.setText(speakerAndAffiliationStr.toString());
                } else {
                    speakerAndAffiliationView.setText(speakerAndAffiliationStr);
                }
            }
            
            if (!TextUtils.isEmpty(subjectItem.getSeminarDetail().getOther())) {
            	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            		otherView.setText(Html.fromHtml(subjectItem.getSeminarDetail().getOther()).toString());
                } else {
                	otherView.setText(Html.fromHtml(subjectItem.getSeminarDetail().getOther()));
                }
            } else {
            	otherView.setVisibility(TextView.GONE);
            }
            
            // The API 10 layout has separate icon and label views for bookmark and schedule. The
            // newer layout uses a LinearLayout under the same ids, so the casts must match the
            // layout chosen for the running version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                ImageView bookmarkIcon = (ImageView)view.findViewById(R.id.bookmark_icon);
                TextView bookmarkLabel = (TextView)view.findViewById(R.id.bookmark_label);
                ImageView scheduleIcon = (ImageView)view.findViewById(R.id.schedule_icon);
                TextView scheduleLabel = (TextView)view.findViewById(R.id.schedule_label);            	
            	// INVISIBLE keeps the space, so icons stay aligned across rows.
            	bookmarkIcon.setVisibility(subjectItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
            	bookmarkLabel.setVisibility(subjectItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
            	scheduleIcon.setVisibility(subjectItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
            	scheduleLabel.setVisibility(subjectItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
            } else {
                LinearLayout bookmarkIcon = (LinearLayout)view.findViewById(R.id.bookmark_icon);
                LinearLayout scheduleIcon = (LinearLayout)view.findViewById(R.id.schedule_icon);
                bookmarkIcon.setVisibility(subjectItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
            	scheduleIcon.setVisibility(subjectItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
            }
            
            // Materials are looked up by the plain code, not the display code, with a new manager
            // for each subject row.
            ConfitSubjectManager confitSubjectManager = new ConfitSubjectManager(getContext());
            String code = subjectItem.getSeminarDetail().getCode();
            SubjectMaterials materials = confitSubjectManager.getMaterialsFromCache(code);

            // Cached materials show the supplement image and hide the arrow; no materials show the
            // arrow only.
            if(materials.isEmpty()){
            	view.findViewById(R.id.next_arrow_image).setVisibility(View.VISIBLE);
            	view.findViewById(R.id.supplement_image).setVisibility(View.GONE);
            }else{
            	view.findViewById(R.id.next_arrow_image).setVisibility(View.INVISIBLE);
            	view.findViewById(R.id.supplement_image).setVisibility(View.VISIBLE);
            }
            // This overrides the arrow choice above. Withdraw flag 0 always shows the arrow, so a
            // subject with materials and flag 0 shows both the arrow and the supplement image. Any
            // other flag hides the arrow.
            if(subjectItem.getSeminarDetail().getWithdrawFlg() == 0){
            	view.findViewById(R.id.next_arrow_image).setVisibility(View.VISIBLE);
            }else{
            	view.findViewById(R.id.next_arrow_image).setVisibility(View.INVISIBLE);
            }
		}
		return view;
	}
	
	/**
	 * Headers short-circuit before getSubjectItem is called, and a null detail is enabled before
	 * getWithdrawFlg is read. The only rows disabled are subjects whose withdraw flag is not 0.
	 */
	@Override
	public boolean isEnabled(int position) {
		return (getItem(position).isSwitchFlg() || (getItem(position).getSubjectItem().getSeminarDetail()==null) || getItem(position).getSubjectItem().getSeminarDetail().getWithdrawFlg()==0);
    }
	
}
