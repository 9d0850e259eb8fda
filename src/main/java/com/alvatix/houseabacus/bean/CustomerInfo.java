/*
 * Holds a customer listing entry as strings: ids, place names, title, counts and flags. Each
 * getter and setter passes its field through unchanged, and String fields left unset read as null.
 */
package com.alvatix.houseabacus.bean;

public class CustomerInfo {
    private String dataType;
    private String id;
    private String timeLen;
    private String visitNum;
    private String userId;
    private String isToubiao;
    /**
     * Kept as a String here, while MyCustomer holds a similar field as an int.
     */
    private String toubiaoNum;
    private String regionName;
    /**
     * Held separately from regionName; neither field is checked against the other.
     */
    private String cityName;
    private String title;
    private String gainsharing;

    public CustomerInfo() {
        super();
    }

    public String getCityName() {
        return cityName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGainsharing() {
        return gainsharing;
    }

    public String getId() {
        return id;
    }

    public String getIsToubiao() {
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

    public String getVisitNum() {
        return visitNum;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setGainsharing(String gainsharing) {
        this.gainsharing = gainsharing;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsToubiao(String isToubiao) {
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

    public void setVisitNum(String visitNum) {
        this.visitNum = visitNum;
    }

}
