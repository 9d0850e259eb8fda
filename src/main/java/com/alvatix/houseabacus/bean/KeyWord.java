/*
 * Holds one search result entry: ids, coordinates, price fields, three show values, a title and an
 * address, all as strings. Two accessor pairs use a name different from their field, so callers
 * must use those accessor names.
 */
package com.alvatix.houseabacus.bean;

public class KeyWord {
    private String id;
    private String action_id;
    /**
     * Latitude and longitude are Strings, so any map or distance use must parse them first.
     */
    private String latitude;
    private String longitude;
    /**
     * Reached only through getData_type and setData_type.
     */
    private String dataType;
    private String path;
    /**
     * Reached only through getHouse_type and setHouse_type.
     */
    private String houseType;
    private String price;
    private String action_price;
    private String show_one;
    private String show_two;
    private String show_th;
    private String title;
    private String address;

    public KeyWord() {
        super();
    }

    public String getAction_id() {
        return action_id;
    }

    public String getAction_price() {
        return action_price;
    }

    public String getAddress() {
        return address;

    }

    /**
     * The accessor name uses the underscore form data_type, while the field is dataType, so
     * anything that matches members by name sees two different spellings.
     */
    public String getData_type() {
        return dataType;
    }

    /**
     * Like getData_type, this exposes houseType under the underscore name house_type.
     */
    public String getHouse_type() {
        return houseType;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPath() {
        return path;
    }

    public String getPrice() {
        return price;
    }

    public String getShow_one() {
        return show_one;
    }

    public String getShow_th() {
        return show_th;
    }

    public String getShow_two() {
        return show_two;
    }

    public String getTitle() {
        return title;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public void setAction_price(String action_price) {
        this.action_price = action_price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes dataType; it is the only way to set it.
     */
    public void setData_type(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Writes houseType under the house_type accessor name.
     */
    public void setHouse_type(String houseType) {
        this.houseType = houseType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShow_one(String show_one) {
        this.show_one = show_one;
    }

    public void setShow_th(String show_th) {
        this.show_th = show_th;
    }

    public void setShow_two(String show_two) {
        this.show_two = show_two;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
