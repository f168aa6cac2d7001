package com.jaltavik.jaltavik.utils;

/**
 * 登录、支付密码的 MD5（32 位小写十六进制），与 MD5Util.MD5 结果相同，注册和登录才能对上
 */
public class MD5Encoder {

    public static String encode(String string) {
        return MD5Util.MD5(string);
    }
}
