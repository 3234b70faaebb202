package com.brirevan.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 获取html文本直接可用
 */
public class TextViewGetHtmlUtil {

    /**
     * 适配版本获取Spanned 富文本格式
     *
     * @param html html文本
     * @return Spanned 富文本
     */
    public static Spanned getHtml(String html) {
        // On API 24 and above the two flag constants are added together and passed as one flags
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY
                    + Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * 获取html 可直接调用 TextViewGetHtmlUtil.getHtml（）获取效果
     *
     * @param content         描述文字  例：baby 2.0
     * @param style1          描述文字风格
     * @param descriptionText 描述内容  例：超暖五新的一年
     * @param style2          描述内容风格
     * @return 例： <font color='#61505B'>baby 2.0 </font><font color='#6cdf9a'>超暖五新的一年</font>
     */
    public static String getHtmlDescription(String content, String style1, String descriptionText, String style2) {
        // Style values and text are inserted as-is without escaping, so markup characters in the
        // text become part of the HTML.
        return "<font color='" + style1 + "'>" + content + " </font><font color='" + style2 + "'>" + descriptionText + "</font>";
    }
}
