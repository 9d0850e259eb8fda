/*
 * Holds one bank entry, with a checked flag kept next to its id, name and logo URL. Each accessor
 * reads or stores its field as is, with no checks, and the empty constructor lets an instance be
 * created first and filled through setters.
 */
package com.alvatix.houseabacus.bean;

public class ChooseBankInfo {
    private String id;
    private String name;
    private String creator;
    private String modifier;
    private String banklogourl;
    /**
     * Not tied to any other field; it starts false and changes only through setChecked.
     */
    private boolean isChecked;

    public ChooseBankInfo() {
        super();
    }

    public String getBanklogourl() {
        return banklogourl;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    public String getModifier() {
        return modifier;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBanklogourl(String banklogourl) {
        this.banklogourl = banklogourl;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setName(String name) {
        this.name = name;
    }

}
