/*
 * Groups two string lists with a message, a remark and an int status in a plain mutable bean whose
 * getters and setters pass values through unchanged.
 */
package com.alvatix.houseabacus.bean.appointment;

import java.util.List;

public class DateTime {

    /**
     * The setters store the given list references and the getters return them, so date and time
     * share state with whoever supplied or reads them; both stay null until set.
     */
    private List<String> date;
    private String msge;
    private String remark;
    private int status;
    private List<String> time;

    public List<String> getDate() {
        return date;
    }

    public String getMsge() {
        return msge;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTime() {
        return time;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public void setMsge(String msge) {
        this.msge = msge;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }
}
