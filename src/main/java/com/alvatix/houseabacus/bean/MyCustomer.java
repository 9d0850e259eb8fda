/*
 * Holds a customer entry much like CustomerInfo, but with isToubiao as an int instead of a String.
 * The empty constructor plus one setter per field allow building it step by step, and each getter
 * returns the stored value unchanged.
 */
package com.alvatix.houseabacus.bean;

public class MyCustomer {
    private String id;
    private String timeLen;
    private String toubiaoNum;
    private String cityName;
    private String regionName;
    private String dataType;
    private String userId;
    private String title;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int isToubiao;

    public MyCustomer() {
        super();
    }

    public String getCityName() {
        return cityName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns an int, unlike CustomerInfo.getIsToubiao, which returns a String; code moving values
     * between the two must convert.
     */
    public int getIsToubiao() {
        return isToubiao;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getTimeLen() {
        return timeLen;
    }

    public String getTitle() {
        return title;
    }

    public String getToubiaoNum() {
        return toubiaoNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsToubiao(int isToubiao) {
        this.isToubiao = isToubiao;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setTimeLen(String timeLen) {
        this.timeLen = timeLen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToubiaoNum(String toubiaoNum) {
        this.toubiaoNum = toubiaoNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
