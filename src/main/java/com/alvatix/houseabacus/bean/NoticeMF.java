/*
 * Supplies item views for a marquee: each MyItem becomes a LinearLayout inflated from
 * item_marquee_homepage, with its two titles placed in two text views.
 */
package com.alvatix.houseabacus.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.alvatix.houseabacus.R;

public class NoticeMF extends MarqueeFactory<LinearLayout, MyItem> {

    private LayoutInflater inflater;

    public NoticeMF(Context context) {
        super(context);
        // The inflater is created once from the constructor's context and reused for every item
        // view.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LinearLayout generateMarqueeItemView(MyItem data) {
        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_marquee_homepage, null);
        ((TextView) view.findViewById(R.id.marquee_text1)).setText(data.getTitle1());
        ((TextView) view.findViewById(R.id.marquee_text2)).setText(data.getTitle2());
        return view;
    }

}
