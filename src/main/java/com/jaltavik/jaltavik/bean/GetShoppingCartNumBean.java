/*
 * Holds a code and a datas block with shoppingCartNum, which is a string, so using it as a number
 * needs parsing.
 */
package com.jaltavik.jaltavik.bean;

public class GetShoppingCartNumBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String shoppingCartNum;
        public String getShoppingCartNum() { return shoppingCartNum; }
    }
}
