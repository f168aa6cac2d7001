package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theContactsPartLeadsToAPublicChatRoom() throws Exception {
        Host.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        Host.settle();
        Host.tap(main.findViewById(R.id.main_container), "聊天室");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicChatRoomsActivity.class.getName(), opened.getComponent().getClassName());

        PublicChatRoomsActivity rooms = Robolectric.buildActivity(PublicChatRoomsActivity.class, opened).setup().get();
        ListView list = (ListView) rooms.findViewById(R.id.list);
        shadowOf(list).populateItems();
        Host.tap(list, "校园广场");
        Intent chat = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(EMMessage.ChatType.ChatRoom, chat.getSerializableExtra("chatType"));
        assertTrue(EMClient.getInstance().chatroomManager().getChatRoom(chat.getStringExtra("userId")).getMemberList().contains("11"));
    }
}
