package com.alvatix.houseabacus.bean.index;

/**
 * 首页入口类型
 */
public class IndexType {

}
