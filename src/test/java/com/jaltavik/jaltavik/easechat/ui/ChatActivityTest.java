package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void chattingWithAFriendShowsBothSidesAndTheConversation() throws Exception {
        Host.login();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "12")).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周末一起去图书馆吗");
        chat.findViewById(R.id.btn_send).performClick();
        Host.chatAs("12");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("好呀", "11"));
        Host.chatAs("11");
        Host.settle();
        String shown = Host.shown(chat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周末一起去图书馆吗") && shown.contains("好呀") && shown.contains("王浩"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        Host.settle();
        shown = Host.shown(main.findViewById(R.id.main_container));
        assertTrue(shown, shown.contains("好呀"));
    }
}
