/*
 * Models a comparison response as a message, an int status and a list of rows, where each Data row
 * pairs a title with a list of string values.
 */
package com.alvatix.houseabacus.bean;

import java.util.List;

public class HouseCompareInfo {
    public String msg;
    public int status;
    public List<Data> data;

    /**
     * Data is an inner class, not a static one, so code outside the class needs an enclosing
     * HouseCompareInfo instance to create one.
     */
    public class Data {
        public String title;
        public List<String> val;

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", val=" + val +
                    '}';
        }

        public Data(String title, List<String> val) {
            this.title = title;
            this.val = val;
        }

        public Data() {
        }
    }
}
