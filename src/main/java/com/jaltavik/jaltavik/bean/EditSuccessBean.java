/*
 * Holds a message and a code as public strings, both null until assigned.
 */
package com.jaltavik.jaltavik.bean;

/*

编辑成功与否的bean类
*/

public class EditSuccessBean {

    public String message;
    public String code;

}
