/*
 * Contract for the lease-house presenter: submitting the form with an op and parameter map, and
 * opening a business-area picker from an activity.
 */
package com.alvatix.houseabacus.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface ILeaseHousePresenter {
    void submit(Context context, String op, Map<String, String> params);
    void chooseBusiness(Context context, Map<String, String> map,Activity activity);
}
