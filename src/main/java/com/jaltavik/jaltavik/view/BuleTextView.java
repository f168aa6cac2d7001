/*
 * A TextView that colours every occurrence of a given substring within the text it is asked to
 * show.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可把文字中指定的片段标成另一种颜色的 TextView (搜索关键字高亮等)
 */
public class BuleTextView extends TextView {

    public BuleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示 text, 其中每一处 specifiedTexts 都用 color 着色
     */
    public void setSpecifiedTextsColor(String text, String specifiedTexts, int color) {
        SpannableString styled = new SpannableString(text);
        // A null or empty pattern leaves the text plain; an empty one would match at the same
        // index forever.
        if (specifiedTexts != null && specifiedTexts.length() > 0) {
            int start = text.indexOf(specifiedTexts);
            while (start >= 0) {
                int end = start + specifiedTexts.length();
                styled.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of each match, so matches never overlap: in
                // "aaaa", "aa" is coloured at 0-2 and 2-4.
                start = text.indexOf(specifiedTexts, end);
            }
        }
        setText(styled);
    }
}
