package app.html.model;

import app.util.AppUtils;

/**
 * A simple model class to hold the HTML page result returned from Retrofit
 */
public class HtmlPageResult {

    /**
     * Never null: the constructor keeps this empty default unless the argument has text.
     */
    public String content = "";

    public HtmlPageResult(String content) {
        if (AppUtils.hasText(content)) {
            this.content = content;
        }
    }

    public String getContent() {
        return AppUtils.hasText(this.content) ? this.content : "";
    }
}
