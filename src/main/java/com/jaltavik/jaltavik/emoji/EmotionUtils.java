/*
 * Holds the shared table from emoji name to drawable, filled once when the class loads.
 * EmotionGvAdapter draws its cells from it, and StringUtils turns matched names into images with
 * it. A name added here therefore becomes both pickable and renderable.
 */
package com.jaltavik.jaltavik.emoji;

import com.jaltavik.jaltavik.R;

import java.util.LinkedHashMap;

/**
 * 表情名(如"[微笑]")到表情图片的对照表, 按放入顺序排列在表情面板上
 */
public class EmotionUtils {

    /**
     * Iteration follows the order of the puts below; looking up a name that is not present returns
     * null.
     */
    public static final LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<>();

    static {
        emojiMap.put("[微笑]", R.drawable.emotion_weixiao);
        emojiMap.put("[哈哈]", R.drawable.emotion_haha);
        emojiMap.put("[嘻嘻]", R.drawable.emotion_xixi);
        emojiMap.put("[可爱]", R.drawable.emotion_keai);
        emojiMap.put("[爱你]", R.drawable.emotion_aini);
        emojiMap.put("[鼓掌]", R.drawable.emotion_guzhang);
        emojiMap.put("[偷笑]", R.drawable.emotion_touxiao);
        emojiMap.put("[害羞]", R.drawable.emotion_haixiu);
        emojiMap.put("[泪]", R.drawable.emotion_lei);
        emojiMap.put("[汗]", R.drawable.emotion_han);
        emojiMap.put("[怒]", R.drawable.emotion_nu);
        emojiMap.put("[晕]", R.drawable.emotion_yun);
        emojiMap.put("[赞]", R.drawable.emotion_zan);
        emojiMap.put("[哼]", R.drawable.emotion_heng);
        emojiMap.put("[睡]", R.drawable.emotion_shui);
        emojiMap.put("[亲亲]", R.drawable.emotion_qinqin);
    }
}
