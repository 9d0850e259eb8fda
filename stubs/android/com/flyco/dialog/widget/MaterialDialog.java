/*
 * Stand-in for the Flyco dialog library's MaterialDialog: a plain android.app.Dialog with a
 * content TextView and a row of 1 to 3 Buttons (2 unless btnNum says otherwise). Button i shows
 * the i-th text given to btnText and calls the i-th listener given to setOnBtnClickL; a button
 * with no listener closes the dialog. The animations are kept but not played.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class MaterialDialog extends Dialog {
    private static final String[] DEFAULT_TEXTS = {"取消", "确定", "继续"};

    private final TextView contentView;
    private final LinearLayout buttonRow;
    private int btnNum = 2;
    private String[] btnTexts = new String[0];
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        contentView = new TextView(context);
        contentView.setPadding(0, 0, 0, pad);
        root.addView(contentView);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        root.addView(buttonRow);
        setContentView(root);
        rebuildButtons();
    }

    /** Number of buttons, 1 to 3. */
    public MaterialDialog btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalArgumentException("btnNum must be 1 to 3, not " + btnNum);
        }
        this.btnNum = btnNum;
        rebuildButtons();
        return this;
    }

    public MaterialDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /** Texts of the buttons, left to right. */
    public MaterialDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts.clone();
        rebuildButtons();
        return this;
    }

    /**
     * The animation is only stored and never read, whereas Flyco runs it when the dialog is shown.
     */
    public MaterialDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public MaterialDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    /** Listeners of the buttons, left to right; they are looked up when a button is clicked. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners.clone();
    }

    private void rebuildButtons() {
        buttonRow.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(buttonText(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button);
        }
    }

    private String buttonText(int i) {
        if (i < btnTexts.length && btnTexts[i] != null) {
            return btnTexts[i];
        }
        if (btnNum == 1) {
            return DEFAULT_TEXTS[1];
        }
        return DEFAULT_TEXTS[i];
    }
}
