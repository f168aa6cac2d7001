/*
 * An EaseUser subtype whose constructor lower-cases the given username before passing it to the
 * superclass.
 */
package com.jaltavik.jaltavik.easechat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {


    public RobotUser(String username){
        super(username.toLowerCase());
    }
}
