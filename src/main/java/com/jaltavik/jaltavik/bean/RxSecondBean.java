/*
 * Carries a name string in a public field that starts empty rather than null.
 */
package com.jaltavik.jaltavik.bean;

public class RxSecondBean {
    public static final String TAG="RxSecondBean";

    public String name="";
}
