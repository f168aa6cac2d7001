/*
 * Builds a device label by joining Build.BRAND and Build.MODEL with a single space.
 */
package com.jaltavik.jaltavik.utils;

import android.os.Build;

public class PhoneTypeUtils {


    //获取手机型号名称
    public static String getPhoneType(){
        String phoneType;
        String phoneBrand;
        String phoneAll;
        phoneBrand = Build.BRAND;
        phoneType = Build.MODEL;
        phoneAll = phoneBrand+" "+phoneType;
        return phoneAll;
    }




}
