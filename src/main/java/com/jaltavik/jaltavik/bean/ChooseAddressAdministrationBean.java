/*
 * Holds two independent boolean flags, each with a getter and setter; the only constructor needs
 * both values, so there is no no-argument form.
 */
package com.jaltavik.jaltavik.bean;

public class ChooseAddressAdministrationBean {

    private boolean boo;

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ChooseAddressAdministrationBean(boolean boo,boolean checked){
        this.boo=boo;
        this.checked=checked;
    }
}
