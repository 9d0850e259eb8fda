/*
 * Shows a modal loading dialog whose image runs a frame animation while it is visible. onStart
 * sets isAnimating, registers this object as the show listener and shows the dialog. The show
 * callback then starts the animation, and onStop stops it and dismisses the dialog. The
 * isAnimating flag turns a repeated onStart, or an onStop without a prior onStart, into a no-op.
 */
package com.alvatix.houseabacus.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;

public class CustomDialog implements  DialogInterface.OnShowListener, DialogInterface.OnKeyListener {

	private Context mContext;
	private Dialog dialog;
	private AnimationDrawable animationDrawable;
	private ImageView mImageView;
	private TextView mHint;
	
	/** 加载框 */
	private static CustomDialog instance = null;

	private boolean isAnimating = false;
	public CustomDialog(Context context) {
		mContext = context;

		// 获取Dialog布局
		View view = View.inflate(context, R.layout.dialog, null);

		// 获取布局中的ImageView
		mImageView = (ImageView) view.findViewById(R.id.dialog_imageView);
		mHint = (TextView) view.findViewById(R.id.hint);
		// Dialog显示的样式及动画
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);// 设置内容
		dialog.setCanceledOnTouchOutside(false);

		// 创建Animation
		animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);

		// 获取Background,并转换为AnimationDrawable
		mImageView.setBackgroundResource(R.drawable.loading3);
		// The animation that actually runs is the loading3 background drawable, so that resource
		// must be an animation list or this cast throws.
		animationDrawable = (AnimationDrawable) mImageView.getBackground();

		dialog.setOnKeyListener(this);
	}

	public static CustomDialog getInstance(Context context) {

		// Created on the first call and reused after that, so the context from that first call
		// stays bound for every later caller.
		if (null == instance) {
			instance = new CustomDialog(context);

		}

		return instance;
	}
	
	public void setHint(String msg){
		if(mHint!=null) {
			mHint.setText(msg);
		}
	}

	public Boolean isAnimating(){
		return isAnimating;
	}

	public void onStart() {

		if(isAnimating)
			return ;

		isAnimating = true;
		dialog.setOnShowListener(this);
		dialog.show();
	}

	public void onStop() {

		if(!isAnimating)
			return ;

		// 停止加载框动画
		animationDrawable.stop();
		isAnimating = false;
		dialog.dismiss();

	}

	// 监听器对话框的退出事件，按下后回退，如果不需要退出，可以把回退键屏蔽掉
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Back dismisses the dialog without clearing isAnimating, so a later onStart returns early
		// until onStop runs. Returning false leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (this.dialog != null) {

				this.dialog.dismiss();
				return false;
			}
		}

		return false;
	}

	// 监听器对话框的显示事件，显示时动画开始
	@Override
	public void onShow(DialogInterface dialog) {

		// 启动动画
		animationDrawable.start();

	}

}
