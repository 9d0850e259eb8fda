/*
 * Pairs a title with a list of strings; setVal keeps the given list itself and getVal returns that
 * same list, so the caller and the bean share it.
 */
package com.alvatix.houseabacus.bean.compare;

import java.util.List;

public class Data {
    private String title;
    private List<String> val;

    public String getTitle() {
        return title;
    }

    public List<String> getVal() {
        return val;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVal(List<String> val) {
        this.val = val;
    }
}
