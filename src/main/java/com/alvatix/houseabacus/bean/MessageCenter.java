/*
 * Maps one message row to an xUtils database table, using the column names given in the
 * annotations. Plain getters and setters move each value in and out unchanged.
 */
package com.alvatix.houseabacus.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name comes from this annotation, so renaming the class does not rename the stored
 * table.
 */
@Table(name = "message_center")
public class MessageCenter {
	/**
	 * isId = true makes _id the row's key column; it is separate from the id field below.
	 */
	@Column(name = "_id", isId = true)
	private int _id;
	/**
	 * An ordinary column, not the key, so nothing here stops two rows from sharing the same id.
	 */
	@Column(name = "id")
	private int id;
	@Column(name = "content")
	private String content;
	@Column(name = "publishDate")
	private String publishDate;
	@Column(name = "photo")
	private String photo;
	@Column(name = "nickName")
	private String nickName;
	@Column(name = "dic")
	private String dic;
	/**
	 * Held as a String rather than a boolean, so callers compare it as text.
	 */
	@Column(name = "read_status")
	private String read_status;

	public MessageCenter() {
		super();
	}

	public String getContent() {
		return content;
	}

	public String getDic() {
		return dic;
	}

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getRead_status() {
		return read_status;
	}

	public int get_id() {
		return _id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDic(String dic) {
		this.dic = dic;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
