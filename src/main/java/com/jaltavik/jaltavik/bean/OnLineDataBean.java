/*
 * Wraps one boolean that can be read and written both as a public field and through its getter and
 * setter.
 */
package com.jaltavik.jaltavik.bean;

public class OnLineDataBean {
    public boolean isBo() {
        return Bo;
    }

    public void setBo(boolean bo) {
        Bo = bo;
    }

    public boolean Bo;
    public OnLineDataBean(boolean Bo){
        this.Bo=Bo;
    }
}
