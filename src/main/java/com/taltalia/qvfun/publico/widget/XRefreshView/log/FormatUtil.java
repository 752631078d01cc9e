/*
 * Formats one int into a pattern, e.g. ("%d items", 3) gives "3 items".
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.log;

//为了日志框架使用 格式化
public class FormatUtil {
    public static String format(String format, int param) {
        return String.format(format, param);
    }
}
