/*
 * Static wrappers over the xUtils database for MessageCenter rows. Every call gets the manager
 * from a default DaoConfig. Every DbException is logged and swallowed, so callers get an empty
 * list or no effect instead of an error.
 */
package com.alvatix.houseabacus.utils;

import com.alvatix.houseabacus.bean.MessageCenter;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的本地存储: xUtils 数据库的 message_center 表, 按保存的先后排列
 */
public class MessageStore {

	private static DbManager db() {
		return x.getDb(new DbManager.DaoConfig());
	}

	public static List<MessageCenter> findAll() {
		try {
			List<MessageCenter> all = db().findAll(MessageCenter.class);
			// A null result becomes an empty list, so callers never receive null.
			return all == null ? new ArrayList<MessageCenter>() : all;
		} catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<MessageCenter>();
		}
	}

	/** Saves the messages whose server id is not stored yet, so a stored one keeps its read mark. */
	public static void saveAll(List<MessageCenter> messages) {
		try {
			for (MessageCenter message : messages) {
				// Looks each message up by id one at a time. A DbException ends the whole loop, so
				// the messages after the failing one are not saved.
				if (db().selector(MessageCenter.class).where("id", "=", message.getId()).findFirst() == null) {
					db().save(message);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void update(MessageCenter message, String... columns) {
		try {
			db().update(message, columns);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			db().delete(MessageCenter.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
