/*
 * Same shape as RxPerfectInfo; mInfoType starts at -1, which matches none of the TAG_ codes 0, 1
 * or 2.
 */
package com.jaltavik.jaltavik.bean;

/*

进入perfectinformation2的界面，通过rxbus来设置值，这个类是用来传播rxbus值的
*/

public class RxPerfectInfo2 {

    private static final String TAG="RxPerfectInfo";
    public static final int TAG_SCHOOL=0;
    public static final int TAG_MAJOR=1;
    public static final int TAG_TIME=2;

    public int mInfoType=-1;
    public String mInfoString="";
}
