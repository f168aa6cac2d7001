/*
 * Moves an EditText's cursor to the end of its current text; empty text puts it at 0.
 */
package com.jaltavik.jaltavik.utils;

import android.widget.EditText;

public class EditUtils {

    /**
     * 光标移到文字末尾
     */
    public static void cursorFollow(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
