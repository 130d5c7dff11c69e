/*
 * Callback through which an assembled HTML string is handed to the screen that shows it.
 */
package jp.qualevel.procguide.handler;

/**
 * GetSubjectAttachedInfoTaskが組み立てた演題資料のHTMLを受け取ります。
 */
public interface SubjectMaterialsHandler {
    void setSubjectMaterials(String html);
}
