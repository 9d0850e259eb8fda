/*
 * Pairs a title with a list of Val entries, and getVal returns the stored list itself rather than
 * a copy.
 */
package com.alvatix.houseabacus.bean;

import java.util.List;

public class Data {
    private String title;
    private List<Val> val;

    public String getTitle() {
        return title;
    }

    public List<Val> getVal() {
        return val;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVal(List<Val> val) {
        this.val = val;
    }

}
