/*
 * Installs a key listener on an EditText that performs backspace itself: on key-down of DEL it
 * removes the one character before the selection start.
 */
package com.jaltavik.jaltavik.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 有些输入法在数字/密码框里删除键不起作用：按下删除键时自己删掉光标前的一个字
 */
public class DoneETDelte {

    public void doneDelete(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                // Both the down and up events of DEL return true, so the default delete never also
                // runs. At position 0 nothing is removed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int start = editText.getSelectionStart();
                    if (start > 0) editText.getText().delete(start - 1, start);
                }
                return true;
            }
        });
    }
}
