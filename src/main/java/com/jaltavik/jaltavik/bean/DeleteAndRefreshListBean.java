/*
 * Carries a post identifier in a public field that starts empty rather than null.
 */
package com.jaltavik.jaltavik.bean;

/*

删除和刷新列表
*/

public class DeleteAndRefreshListBean {
    private static final String TAG="DeleteAndRefreshListBean";
    public String mPostId="";
}
