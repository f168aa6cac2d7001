/*
 * Holds one goods detail block with shopId, name, low and high prices, freight, stock,
 * monthSalesNum, isCollection, a list of image strings, an introduction, a parameter list of
 * name/value pairs and a list of attributes. Each attribute wraps an attributeName and a list of
 * values, and each value has a check flag that can be set in place. DatasBean and every type
 * nested in it implement Serializable, and as static nested classes they hold no reference to an
 * outer instance.
 */
package com.jaltavik.jaltavik.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean implements Serializable {
        private String shopId;
        private String name;
        private double lowPrice;
        private double highPrice;
        private double freight;
        private int stock;
        private int monthSalesNum;
        private String isCollection;
        private List<String> rollImgs;
        private String introduction;
        private List<GoodsParameterListBean> goodsParameterList;
        private List<AttributesBean> attributes;
        public String getShopId() { return shopId; }
        public String getName() { return name; }
        public double getLowPrice() { return lowPrice; }
        public double getHighPrice() { return highPrice; }
        public double getFreight() { return freight; }
        public int getStock() { return stock; }
        public int getMonthSalesNum() { return monthSalesNum; }
        public String getIsCollection() { return isCollection; }
        public List<String> getRollImgs() { return rollImgs; }
        public String getIntroduction() { return introduction; }
        public List<GoodsParameterListBean> getGoodsParameterList() { return goodsParameterList; }
        public List<AttributesBean> getAttributes() { return attributes; }
        public static class GoodsParameterListBean implements Serializable {
            private String name;
            private String value;

            public String getName() { return name; }
            public String getValue() { return value; }
        }
        public static class AttributesBean implements Serializable {
            /**
             * Each AttributesBean adds one extra level of wrapping, so reaching a name takes
             * getAttribute().getAttributeName(), with a null check on attribute first.
             */
            private AttributeBean attribute;
            public AttributeBean getAttribute() { return attribute; }
            public static class AttributeBean implements Serializable {
                private String attributeName;
                private List<ValueListBean> valueList;
                public String getAttributeName() { return attributeName; }
                public List<ValueListBean> getValueList() { return valueList; }
                public static class ValueListBean implements Serializable {
                    private String valueName;
                    /**
                     * check has the only setter in this file, and nothing here clears the other
                     * values when one is set, so if an attribute should allow a single choice, the
                     * caller must enforce it.
                     */
                    private boolean check;
                    public String getValueName() { return valueName; }
                    public boolean isCheck() { return check; }
                    public void setCheck(boolean check) { this.check = check; }
                }
            }
        }
    }
}
