/*
 * Payment-method popup built from the dialog_pay layout. The caller passes one listener for the
 * two method rows and one for the pay button, and setCheckBox and getType let that code change and
 * read the chosen method. The close icon, or a release above the inner panel, dismisses the popup.
 * Every dismissal resets the host window's alpha to 1.
 */
package com.alvatix.houseabacus.customView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvatix.houseabacus.R;

/**
 * 充值弹出框
 * 
 *
 */
public class PayPopWin extends PopupWindow {

	private View view;
	private RelativeLayout mRel_alipay,mRel_weixin;
	private LinearLayout mLayout;
	private ImageView img_x;
	private Button mBut_pay;
	private Activity mContext;
	private CheckBox box_weixin, box_alipay;
	/**
	 * Values that setCheckBox accepts and getType returns; getType returns 0 when neither method
	 * is checked.
	 */
	public static int ALIPAY = 1;
	public static int WEIXIN = 2;
	private int type;

	/**
	 * Unchecks the other box and toggles the named one, so repeating a value clears the choice:
	 * setCheckBox(1) twice turns alipay on, then off. Any other value only stores type.
	 */
	public void setCheckBox(int type) {
		this.type = type;
		switch (type) {
			case 1:
				box_weixin.setChecked(false);
				box_alipay.setChecked(box_alipay.isChecked() ? false : true);
				break;
	
			case 2:
				box_alipay.setChecked(false);
				box_weixin.setChecked(box_weixin.isChecked() ? false : true);
				break;
		}
	}
	
	/**
	 * Recomputes the result from the boxes rather than the stored type; if both boxes were ever
	 * checked, weixin wins because its test runs last.
	 */
	public int getType(){
		if (!box_alipay.isChecked()&&!box_weixin.isChecked()) {
			type = 0;
		}
		
		if (box_alipay.isChecked()) {
			type = 1;
		}
		if (box_weixin.isChecked()) {
			type = 2;
		}
		return type;
	}
	
	@SuppressWarnings("deprecation")
	public PayPopWin(Activity mContext, View.OnClickListener itemsOnClick, View.OnClickListener submitOnClick) {
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
		this.mLayout = (LinearLayout) view.findViewById(R.id.layout);
		this.mRel_alipay = (RelativeLayout) view.findViewById(R.id.rel_alipay);
		this.mRel_weixin = (RelativeLayout) view.findViewById(R.id.rel_weixin);
		this.img_x = (ImageView) view.findViewById(R.id.img_x);
		this.mBut_pay = (Button) view.findViewById(R.id.but_pay);
		this.box_weixin = (CheckBox) view.findViewById(R.id.box_weixin);
		this.box_alipay = (CheckBox) view.findViewById(R.id.box_alipay);

		// 添加点击事件
		img_x.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.mRel_alipay.setOnClickListener(itemsOnClick);
		this.mRel_weixin.setOnClickListener(itemsOnClick);
		
		this.mBut_pay.setOnClickListener(submitOnClick);

		// 添加触摸事件
		setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above mLayout's top, in the root view's coordinates, counts as a tap
				// outside the panel. Returning true consumes every touch on the root view.
				int height = mLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Puts the host window back to full opacity, so it is never left dimmed after the
				// popup closes.
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
	            lp.alpha = 1f;
	            mContext.getWindow().setAttributes(lp);
			}
		});

		this.setContentView(view);

		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.mystyle);
	}

}
