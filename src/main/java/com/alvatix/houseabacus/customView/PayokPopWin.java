/*
 * Payment-success popup built from the dialog_pay_ok layout. The close icon and a release above
 * the inner panel only dismiss it, while the dismiss button also finishes the host activity. Every
 * dismissal resets the host window's alpha to 1.
 */
package com.alvatix.houseabacus.customView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvatix.houseabacus.R;

/**
 * 充值弹出框
 * 
 *
 */
public class PayokPopWin extends PopupWindow {

	private View view;
	private LinearLayout mLayout;
	private ImageView img_x;
	private Button but_dismiss;;
	private Activity mContext;
	
	
		public PayokPopWin(final Activity mContext) {
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_ok, null);
		this.mLayout = (LinearLayout) view.findViewById(R.id.layout);
		this.img_x = (ImageView) view.findViewById(R.id.img_x);
		this.but_dismiss = (Button) view.findViewById(R.id.but_dismiss);

		// 添加点击事件
		img_x.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Dismisses first, then finishes the activity that created the popup, so that screen
		// closes too.
		this.but_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				mContext.finish();
			}
		});
		

		// 添加触摸事件
		setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same outside-tap rule as PayPopWin: a release above mLayout's top dismisses, and
				// every touch is consumed.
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
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();   
                 lp.alpha = 1f;   
                 mContext.getWindow().setAttributes(lp);  
			}
		});

		this.setContentView(view);

		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Opaque white background, unlike the translucent black PayPopWin uses.
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.mystyle);
	}

}
