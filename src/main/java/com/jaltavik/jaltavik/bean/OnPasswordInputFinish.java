/*
 * Callback with one no-argument method, so no entered value reaches the implementer.
 */
package com.jaltavik.jaltavik.bean;

/**
 *
 * 支付密码框输入完成的时候回调
 *
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
