/*
 * Holds a profile record of strings plus an int sex code. The public no-argument constructor
 * allows an empty instance that is filled field by field. Every getter returns its field exactly
 * as stored and every setter overwrites it without checks, so unset String fields read as null.
 */
package com.alvatix.houseabacus.bean;

public class CounselorInfo {
    private String nick;
    private String phone;
    private String signature;
    /**
     * The only numeric field, so an unset value reads as 0 rather than null.
     */
    private int sex;
    private String id;
    /**
     * The name is kept as spelled here, and any mapping by name must use scroe and
     * getScroe/setScroe.
     */
    private String scroe;
    private String level;
    /**
     * Stored as a String, so callers that need a number must parse it themselves.
     */
    private String serverCount;
    private String style;
    private String headImage;
    private String likeCount;
    private String createTime;
    /**
     * The only underscore-named field here; its accessors keep the same form as getOut_id and
     * setOut_id.
     */
    private String out_id;

    public CounselorInfo() {
        super();
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getNick() {
        return nick;
    }

    public String getOut_id() {
        return out_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getScroe() {
        return scroe;
    }

    public String getServerCount() {
        return serverCount;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getStyle() {
        return style;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setScroe(String scroe) {
        this.scroe = scroe;
    }

    public void setServerCount(String serverCount) {
        this.serverCount = serverCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
