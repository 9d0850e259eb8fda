/*
 * Carries fourteen fields as a plain mutable bean: every private field has a getter that returns
 * it unchanged and a setter that overwrites it, with no checks or derived values. int fields read
 * back as 0 and String fields as null until set, and setters may run in any order because no field
 * depends on another.
 */
package com.alvatix.houseabacus.bean;

public class RecommendInfo {
    private int areaId;
    private String areaTitle;
    private String company;
    /**
     * createTime and updateTime are raw strings; neither setter stamps or orders them, so nothing
     * keeps updateTime later than createTime.
     */
    private String createTime;
    /**
     * creator is an int while modifier below is a String, so the two user references are stored in
     * different forms and are never compared or converted here.
     */
    private int creator;
    private int id;
    private String modifier;
    private String phone;
    private int recommen;
    private String remark;
    private String toUserName;
    private String updateTime;
    private String userName;
    private int userType;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public int getId() {
        return id;
    }

    public String getModifier() {
        return modifier;
    }

    public String getPhone() {
        return phone;
    }

    public int getRecommen() {
        return recommen;
    }

    public String getRemark() {
        return remark;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaTitle(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommen(int recommen) {
        this.recommen = recommen;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
