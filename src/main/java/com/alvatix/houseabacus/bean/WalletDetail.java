/*
 * Holds six fields as a plain mutable bean whose getters return each field and whose setters
 * overwrite it, with no checks.
 */
package com.alvatix.houseabacus.bean;

public class WalletDetail {
    private String givenTime;
    private int isHandout;
    /**
     * money is kept as a String, not a number, so nothing here parses or rounds it; any arithmetic
     * needs the caller to convert it first.
     */
    private String money;
    private String packetsTypeId;
    private String packetsTypeName;
    private String userId;

    public String getGivenTime() {
        return givenTime;
    }

    public int getIsHandout() {
        return isHandout;
    }

    public String getMoney() {
        return money;
    }

    public String getPacketsTypeId() {
        return packetsTypeId;
    }

    public String getPacketsTypeName() {
        return packetsTypeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setGivenTime(String givenTime) {
        this.givenTime = givenTime;
    }

    public void setIsHandout(int isHandout) {
        this.isHandout = isHandout;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPacketsTypeId(String packetsTypeId) {
        this.packetsTypeId = packetsTypeId;
    }

    public void setPacketsTypeName(String packetsTypeName) {
        this.packetsTypeName = packetsTypeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
