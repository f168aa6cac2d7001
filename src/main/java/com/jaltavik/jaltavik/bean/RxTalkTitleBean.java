/*
 * ItemName is static, so every user of the class shares one value, and that value outlives any
 * single instance.
 */
package com.jaltavik.jaltavik.bean;

/*
用来传输主题的类
*/
public class RxTalkTitleBean {
    public static final String TAG = "RxTalkTitleBean";
    public  static String ItemName="";
}
