/*
 * Gives fragments one progress dialog tied to the host activity: showProgressDialog stops any
 * existing CustomDialog and starts a fresh one, and dismissProgressDialog stops the current dialog
 * if there is one.
 */
package com.alvatix.houseabacus.base;

import android.support.v4.app.Fragment;

import com.alvatix.houseabacus.common.CustomDialog;

public class BaseFragment extends Fragment {
    private CustomDialog mCustomDialog;

    public void dismissProgressDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.onStop();
        }
    }

    public void showProgressDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.onStart();
        } else {
            mCustomDialog.onStop();
            mCustomDialog = null;
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.onStart();
        }
    }
}
