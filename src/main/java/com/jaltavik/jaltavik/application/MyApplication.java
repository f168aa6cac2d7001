/*
 * Stores the running Application in a static field when it is created and starts the chat client
 * with default EMOptions. Other code can then reach an application Context, the install identity
 * and the build flavor through static calls.
 */
package com.jaltavik.jaltavik.application;

import android.app.Application;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.jaltavik.jaltavik.BuildConfig;
import com.hyphenate.easeui.utils.OkHttpUtil;

/**
 * 应用入口：保存全局 Context，并启动环信聊天服务
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the chat client init. A call to getContext before onCreate throws
        // NullPointerException because instance is still null.
        instance = this;
        EMClient.getInstance().init(this, new EMOptions());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 每次安装唯一的请求标识（requestId）
     */
    public static String getIdentity() {
        return OkHttpUtil.getIdentity(getContext());
    }

    /**
     * 渠道名（channelName），即构建的渠道 flavor
     */
    public static String getChannelName(Context context) {
        // The context argument is not used.
        return BuildConfig.FLAVOR;
    }
}
