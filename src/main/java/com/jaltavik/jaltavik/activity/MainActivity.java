package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garbenia.library.util.RxBus;
import com.hyphenate.chat.EMClient;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.RxLoginBus;
import com.jaltavik.jaltavik.page.HomePage;
import com.jaltavik.jaltavik.page.MessagePage;
import com.jaltavik.jaltavik.page.MinePage;
import com.jaltavik.jaltavik.page.PlaygroundPage;
import com.jaltavik.jaltavik.page.WalkPage;
import com.jaltavik.jaltavik.utils.VersionUpdateUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 主界面：首页、广场、商城、消息、我的 五个页签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final int TAB_HOME = 0;
    private static final int TAB_MINE = 4;

    private Fragment[] fragments;
    private TextView[] tabs;
    private TextView unreadLabel;
    private int currentTabIndex = -1;
    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_playground),
                (TextView) findViewById(R.id.tab_walk), (TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new Fragment[]{new HomePage(), new PlaygroundPage(), new WalkPage(), new MessagePage(), new MinePage()};
        showTab(TAB_HOME);
        handleTurn(getIntent());

        // 登录成功后重建各页，刷新登录信息
        loginSubscription = RxBus.getDefault().toObserverable(RxLoginBus.class).subscribe(new Action1<RxLoginBus>() {
            @Override
            public void call(RxLoginBus rxLoginBus) {
                for (Fragment fragment : fragments) {
                    if (fragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
                    }
                }
            }
        });
        new VersionUpdateUtil(this, "main").getVertionNo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleTurn(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        loginSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * 钱包、支付密码与认证流程回到主界面时显示“我的”
     */
    private void handleTurn(Intent intent) {
        String turn = intent.getStringExtra("turn");
        if ("1".equals(turn) || "nostudent".equals(turn)) {
            showTab(TAB_MINE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            transaction.hide(fragments[currentTabIndex]);
            tabs[currentTabIndex].setSelected(false);
        }
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.main_container, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
        tabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * 刷新“消息”页签上的未读数
     */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (count > 0) {
            unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 首页的扫码由其子页发起，结果也交给首页处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentTabIndex == TAB_HOME) {
            fragments[TAB_HOME].onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    /**
     * 首页在本界面上申请权限，结果交回首页
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragments[TAB_HOME].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
