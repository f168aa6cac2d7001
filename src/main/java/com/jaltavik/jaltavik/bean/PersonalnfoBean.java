/*
 * Holds a status code and a user-profile payload of twenty string fields, numeric ones such as age
 * and growthValue included. Only the nested class has setters, and only for seven fields:
 * nickName, photo, sex, signature, school, specialty and entranceYear. A holder of this bean can
 * therefore update those fields in place after an edit, while the others stay as loaded.
 */
package com.jaltavik.jaltavik.bean;

public class PersonalnfoBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String userId;
        private String nickName;
        private String photo;
        private String sex;
        private String age;
        private String birthday;
        private String signature;
        private String realName;
        private String phone;
        private String identity;
        private String school;
        private String degree;
        private String specialty;
        private String entranceYear;
        private String levelName;
        private String growthValue;
        private String upgradeValue;
        private String marketCode;
        private String authStatus;
        private String isSetPayPassword;

        /**
         * The fields without setters, such as userId, phone, authStatus and isSetPayPassword,
         * cannot be changed through this class once loaded.
         */
        public String getUserId() { return userId; }
        public String getNickName() { return nickName; }
        /**
         * Each setter assigns its argument without any check, so null or empty values are stored
         * as given.
         */
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getAge() { return age; }
        public String getBirthday() { return birthday; }
        public String getSignature() { return signature; }
        public void setSignature(String signature) { this.signature = signature; }
        public String getRealName() { return realName; }
        public String getPhone() { return phone; }
        public String getIdentity() { return identity; }
        public String getSchool() { return school; }
        public void setSchool(String school) { this.school = school; }
        public String getDegree() { return degree; }
        public String getSpecialty() { return specialty; }
        public void setSpecialty(String specialty) { this.specialty = specialty; }
        public String getEntranceYear() { return entranceYear; }
        public void setEntranceYear(String entranceYear) { this.entranceYear = entranceYear; }
        public String getLevelName() { return levelName; }
        public String getGrowthValue() { return growthValue; }
        public String getUpgradeValue() { return upgradeValue; }
        public String getMarketCode() { return marketCode; }
        public String getAuthStatus() { return authStatus; }
        /**
         * A flag kept as a string, so the caller must compare its text rather than test a boolean.
         */
        public String getIsSetPayPassword() { return isSetPayPassword; }
    }
}
