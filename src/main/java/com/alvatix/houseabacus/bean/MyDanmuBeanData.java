/*
 * Pairs a TextView with the TranslateAnimation meant for it, with no logic of its own.
 */
package com.alvatix.houseabacus.bean;

import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class MyDanmuBeanData {
    /**
     * Package-private fields, so classes in this package can bypass the accessors.
     */
    TextView textView;
    TranslateAnimation animation;

    public TranslateAnimation getAnimation() {
        return animation;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
