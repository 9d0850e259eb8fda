/* Stand-in for the Flyco dialog library's OnBtnClickL: called when a dialog button is clicked. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
