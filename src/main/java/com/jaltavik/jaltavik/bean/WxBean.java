/*
 * Holds a code and a data block of the signed payment fields appid, parenterid, prepayid,
 * noncestr, timestamp, package and sign, all strings, read one by one through the getters.
 */
package com.jaltavik.jaltavik.bean;

import com.google.gson.annotations.SerializedName;

/** 微信支付下单的返回，用来填 PayReq */
public class WxBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String appid;
        private String parenterid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * "package" onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;
        public String getAppid() { return appid; }
        public String getParenterid() { return parenterid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
