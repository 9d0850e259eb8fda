/*
 * A process-wide, lazily created list of activities. Callers add and remove activities themselves;
 * this class does nothing else with them.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 列表
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
