package com.alvatix.houseabacus.bean;

/**
 * 关键字搜索结果的一项, getHouseListByKeyWord 的 list
 */
public class SearchInfo {

}
