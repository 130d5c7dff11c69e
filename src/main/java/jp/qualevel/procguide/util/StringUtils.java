/*
 * String helpers for HTML escaping, null handling and URL percent-encoding.
 */
package jp.qualevel.procguide.util;

import java.nio.charset.StandardCharsets;

/**
 * 文字列ユーティリティ.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** HTML の特殊文字 (&amp; &lt; &gt; &quot; &#39;) を実体参照にする. null は "". */
    public static String toHtmlString(String str) {
        if (str == null) {
            return "";
        }
        // The ampersand is replaced first so the entities added by later steps are not escaped
        // again: "<a&b>" becomes "&lt;a&amp;b&gt;".
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** null を "" にする. */
    public static String fillNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * URL 全体をそのまま使える形にする: URL の区切り文字 (:/?#&amp;=% など) は残し、空白・非 ASCII・その他 URL に
     * 使えない文字だけを UTF-8 で %XX にする. 例 "http://a/資料 1.pdf" は "http://a/%E8%B3%87%E6%96%99%201.pdf".
     */
    public static String encodeWholeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Masking turns the signed byte into 0 to 255. The UTF-8 bytes of non-ASCII
            // characters, which are negative in Java, then fall outside the kept range and are
            // encoded.
            int c = b & 0xff;
            // Keeps printable ASCII from 0x21 to 0x7E except the listed characters, and space
            // becomes %20. Because '%' is kept, an already encoded sequence is not encoded twice.
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }
}
