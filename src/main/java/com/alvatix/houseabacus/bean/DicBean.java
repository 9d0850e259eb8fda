/*
 * Holds a set of string query values such as price, area, region, type, ordering and a URL string
 * with its web title. Each getter returns its field unchanged and each setter overwrites it, with
 * nothing checked or derived.
 */
package com.alvatix.houseabacus.bean;

public class DicBean {
    /**
     * Kept independent of the other fields, so setting a filter does not rebuild it.
     */
    private String urlStr;
    private String price;
    private String area;
    /**
     * Both area and area_id are held, with no rule here keeping them consistent with each other.
     */
    private String area_id;
    private String region;
    private String type;
    private String webTitle;
    private String orderby;
    private String business;
    private String data_type;

    /**
     * The empty constructor leaves every field null until the matching setter runs.
     */
    public DicBean() {
        super();
    }

    public String getArea() {
        return area;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getBusiness() {
        return business;
    }

    public String getData_type() {
        return data_type;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getPrice() {
        return price;
    }

    public String getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

}
