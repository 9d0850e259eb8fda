/*
 * Holds the strings for one listing detail plus a list of image entries. The accessors are grouped
 * out of field order, with feature, area and rentDate at the end, but each still reads or writes
 * only its own field.
 */
package com.alvatix.houseabacus.bean;

import java.util.List;

public class Detail2 {
	private String path;
	private String price;
	private String freeRent;
	/**
	 * Stored beside freeRent as a separate String; nothing here links the two or converts either
	 * one to a number.
	 */
	private String freeRentMoney;
	private String freeRentBuyTitle;
	private String status;
	private String areaName;
	private String decorationType;
	private String estate;
	private String feature;
	private String area;
	private String rentDate;
	/**
	 * Null until setImg is called, so callers must check for null before iterating.
	 */
	private List<String> img;

	public String getPath() {
		return path;
	}

	public String getPrice() {
		return price;
	}

	public String getFreeRent() {
		return freeRent;
	}

	public String getFreeRentMoney() {
		return freeRentMoney;
	}

	public String getFreeRentBuyTitle() {
		return freeRentBuyTitle;
	}

	public String getStatus() {
		return status;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDecorationType() {
		return decorationType;
	}

	public String getEstate() {
		return estate;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it also changes this object.
	 */
	public List<String> getImg() {
		return img;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFreeRent(String freeRent) {
		this.freeRent = freeRent;
	}

	public void setFreeRentMoney(String freeRentMoney) {
		this.freeRentMoney = freeRentMoney;
	}

	public void setFreeRentBuyTitle(String freeRentBuyTitle) {
		this.freeRentBuyTitle = freeRentBuyTitle;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setDecorationType(String decorationType) {
		this.decorationType = decorationType;
	}

	public void setEstate(String estate) {
		this.estate = estate;
	}

	/**
	 * Keeps the list passed in, so later changes to it by the caller show through getImg.
	 */
	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRentDate() {
		return rentDate;
	}

	public void setRentDate(String rentDate) {
		this.rentDate = rentDate;
	}

}
