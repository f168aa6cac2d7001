/*
 * Builds a styled copy of a text in which each bracketed name found in EmotionUtils.emojiMap is
 * drawn as a sized image. The characters stay in the string, covered by an image span.
 */
package com.jaltavik.jaltavik.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情名(如"[微笑]")换成表情图片显示
 */
public class StringUtils {
    /**
     * Matches one "[", then one or more non-bracket characters, then "]"; in "[[微笑]" the match
     * starts at the second bracket.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableString getEmotionContent(Context context, TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        // 表情图比文字略大
        int size = (int) (tv.getTextSize() * 1.3f);
        Matcher matcher = EMOTION.matcher(source);
        while (matcher.find()) {
            Integer imgRes = EmotionUtils.emojiMap.get(matcher.group());
            // Bracketed text with no table entry, such as "[x]", stays plain text.
            if (imgRes != null) {
                Drawable drawable = context.getResources().getDrawable(imgRes);
                drawable.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
