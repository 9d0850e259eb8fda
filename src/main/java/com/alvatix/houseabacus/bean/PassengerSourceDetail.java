/*
 * Holds one record of twenty fields as a plain mutable bean: each private field has one getter
 * that returns it and one setter that overwrites it, with no validation, conversion or derived
 * value. Counts and identifiers are int, so an unset one reads back as 0, while text, time and
 * status fields are String and read back as null until set. No field depends on another, so
 * callers may set them in any order.
 */
package com.alvatix.houseabacus.bean;

public class PassengerSourceDetail {
    /**
     * area is an int, but areaScale is a separate String; setting one never touches the other, so
     * keeping the two in agreement is up to the caller.
     */
    private int area;
    private String areaScale;
    private String cityName;
    /**
     * createTime and timeLen are kept as raw strings; nothing here parses them or checks their
     * format.
     */
    private String createTime;
    private String dataType;
    private String houseType;
    private int id;
    /**
     * isToubiao and toubiaoNum are independent ints; neither setter updates or checks the other,
     * so a record can hold any pair of values.
     */
    private int isToubiao;
    /**
     * price follows the same pattern as area: the int value and the priceScale string are stored
     * separately.
     */
    private int price;
    private String priceScale;
    /**
     * regionId and regionName form a matching pair only by convention; the bean accepts any
     * combination.
     */
    private int regionId;
    private String regionName;
    private String remark;
    private String state;
    private String timeLen;
    private String title;
    private int toubiaoNum;
    private String userId;
    private int visitNum;
    private String wantStatus;

    public int getArea() {
        return area;
    }

    public String getAreaScale() {
        return areaScale;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHouseType() {
        return houseType;
    }

    public int getId() {
        return id;
    }

    public int getIsToubiao() {
        return isToubiao;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceScale() {
        return priceScale;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getTimeLen() {
        return timeLen;
    }

    public String getTitle() {
        return title;
    }

    public int getToubiaoNum() {
        return toubiaoNum;
    }

    public String getUserId() {
        return userId;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public String getWantStatus() {
        return wantStatus;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setAreaScale(String areaScale) {
        this.areaScale = areaScale;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsToubiao(int isToubiao) {
        this.isToubiao = isToubiao;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceScale(String priceScale) {
        this.priceScale = priceScale;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimeLen(String timeLen) {
        this.timeLen = timeLen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToubiaoNum(int toubiaoNum) {
        this.toubiaoNum = toubiaoNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public void setWantStatus(String wantStatus) {
        this.wantStatus = wantStatus;
    }

}
