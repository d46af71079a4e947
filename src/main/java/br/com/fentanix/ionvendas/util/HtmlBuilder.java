/*
 * Accumulates an HTML fragment through chained calls and converts it to styled text with
 * Html.fromHtml only when toSpanned runs.
 */
package br.com.fentanix.ionvendas.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlBuilder {

    private StringBuilder builder;

    public HtmlBuilder() {
        this.builder = new StringBuilder();
    }

    public static HtmlBuilder create() {
        return new HtmlBuilder();
    }

    /**
     * The value must not be null. The newline itself stays in the text beside the added break, and
     * a lone "\n" gets two breaks.
     */
    public HtmlBuilder append(String value) {
        // quebras de linha nas pontas viram <br>
        if (value.startsWith("\n")) {
            lineBreak();
        }
        builder.append(value);
        if (value.endsWith("\n")) {
            lineBreak();
        }
        return this;
    }

    public Spanned toSpanned() {
        return Html.fromHtml(builder.toString());
    }

    public HtmlBuilder closeSmall() {
        builder.append("</small>");
        return this;
    }

    /**
     * The text passes through append, so newlines at its ends add breaks inside the font tag.
     */
    public HtmlBuilder appendColored(String value, boolean light) {
        openSmall()
                .append("<font color=\"#" + (light ? "E0E0E0" : "757575") + "\">")
                .append(value).append("</font>")
                .closeSmall()
                .lineBreak();
        return this;
    }

    public HtmlBuilder openSmall() {
        builder.append("<small>");
        return this;
    }

    public HtmlBuilder lineBreak() {
        builder.append("<br></br>");
        return this;
    }


}
