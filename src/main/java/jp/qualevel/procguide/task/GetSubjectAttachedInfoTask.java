package jp.qualevel.procguide.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.model.SubjectMaterials;
import jp.qualevel.procguide.handler.SubjectMaterialsHandler;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.util.AppSetting;

public final class GetSubjectAttachedInfoTask extends AsyncTask<String, Void, SubjectMaterials> {

    private Context _context;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the value is there when the links are built.
     */
    private String _subjectCode;
    private SubjectMaterialsHandler _handler;

    public GetSubjectAttachedInfoTask(Context context, SubjectMaterialsHandler handler) {
        _context = context;
        _handler = handler;
    }

    @Override
    protected SubjectMaterials doInBackground(String... params) {
        // At least one argument is required; it is kept for the links built later.
        _subjectCode = params[0];

        ConfitSubjectManager manager = new ConfitSubjectManager(_context);
        return manager.getMaterials(_subjectCode);
    }

    @Override
    protected void onPostExecute(SubjectMaterials subjectMaterials) {
        StringBuilder subjectInfoHtml = new StringBuilder();

        // The info text is HTML-encoded, so any markup in it shows as text rather than being
        // rendered.
        if (!TextUtils.isEmpty(subjectMaterials.getInfo())) {
            subjectInfoHtml.append("<div class=\"sb-box\">");
            subjectInfoHtml.append("<div class=\"sb-note\">");
            subjectInfoHtml.append("<h2>")
                    .append(_context.getString(R.string.program_subject_supplement));
            subjectInfoHtml.append("<span class=\"nupd\"><br /></span>");
            subjectInfoHtml.append("</h2>");
            subjectInfoHtml.append("<p>").append(TextUtils.htmlEncode(subjectMaterials.getInfo())).append("</p>");
            subjectInfoHtml.append("<p><a href=\"supplement://").append(TextUtils.htmlEncode(_subjectCode))
                    .append("\">");
            subjectInfoHtml.append(_context.getString(R.string.label_full_text)).append("</a>")
                    .append("</p>");
            subjectInfoHtml.append("</div>");
            subjectInfoHtml.append("</div>");
        }

        // The file section appears only when there is at least one file cabinet entry.
        if (subjectMaterials.getFileCabinets().size() != 0) {
            subjectInfoHtml.append("<div class=\"sb-box\">");
            subjectInfoHtml.append("<div class=\"sb-note\">");
            subjectInfoHtml.append("<h2>").append(
                    _context.getString(R.string.program_subject_attach_file));
            subjectInfoHtml.append("<span class=\"nupd\"><br /></span>");
            subjectInfoHtml.append("</h2>");

            for (int i = 0; i < subjectMaterials.getFileCabinets().size(); i++) {
                subjectInfoHtml.append("<div class=\"sb-box\">");
                subjectInfoHtml.append("<p>").append("<a href=\"");
                subjectInfoHtml.append("https://events.example/guide/").append("event-img/")
                        .append(AppSetting.confitEventCode()).append("/attachedfile/")
                        .append(TextUtils.htmlEncode(_subjectCode)).append("/")
                        .append(htmlText(subjectMaterials.getFileCabinets().get(i).getCode()));

                // The ".pdf" suffix is added only for an exact "application/pdf" type; calling
                // equals on the constant keeps a null type on the plain branch.
                if ("application/pdf".equals(subjectMaterials.getFileCabinets().get(i).getType())) {
                    subjectInfoHtml.append(".pdf\">");
                } else {
                    subjectInfoHtml.append("\">");
                }

                // Title and explanation go through htmlText, so a missing one prints as "null".
                subjectInfoHtml.append(htmlText(subjectMaterials.getFileCabinets().get(i).getTitle()))
                        .append("</a>");
                subjectInfoHtml.append("</p><p>");
                subjectInfoHtml.append(htmlText(subjectMaterials.getFileCabinets().get(i).getExplanation()));
                subjectInfoHtml.append("</p>");
                subjectInfoHtml.append("</div>");
            }
            subjectInfoHtml.append("</div>");
            subjectInfoHtml.append("</div>");
        }

        // The citation section appears only when there is at least one citation.
        if (subjectMaterials.getCitations().size() != 0) {
            subjectInfoHtml.append("<div class=\"sb-box\">");
            subjectInfoHtml.append("<div class=\"sb-note\">");
            subjectInfoHtml.append("<h2>")
                    .append(_context.getString(R.string.program_subject_citation));
            subjectInfoHtml.append("<span class=\"nupd\"><br /></span>");
            subjectInfoHtml.append("</h2>");
            for (int i = 0; i < subjectMaterials.getCitations().size(); i++) {
                subjectInfoHtml.append("<p>");
                // Citation URLs are HTML-encoded but otherwise used as given.
                subjectInfoHtml.append("<a href=\"")
                        .append(htmlText(subjectMaterials.getCitations().get(i).getUrl())).append("\">");
                subjectInfoHtml.append(htmlText(subjectMaterials.getCitations().get(i).getTitle()))
                        .append("</a>");
                subjectInfoHtml.append("</p>");
            }
            subjectInfoHtml.append("</div>");
            subjectInfoHtml.append("</div>");
        }

        // With no handler, the built HTML is discarded.
        if (_handler != null) {
            // Runs after encoding, so "a\r\nb" becomes "a<br />b"; a lone \n is left unchanged.
            _handler.setSubjectMaterials(subjectInfoHtml.toString().replaceAll("\r\n", "<br />"));
        }
    }

    /**
     * A null value becomes "null"; anything else becomes String.valueOf, then encoded. For
     * example, "A&B" becomes "A&amp;B".
     */
    private static String htmlText(Object value) {
        return value == null ? "null" : TextUtils.htmlEncode(String.valueOf(value));
    }
}
