/*
 * Shows toasts from any thread and builds simple confirm dialogs. Each showMessage variant starts
 * a thread that posts to a main-looper Handler, and inside that runnable one static Toast is
 * reused under synObj. The first call creates the Toast with its own context, and later calls
 * change its text and duration and show it again, so a new message replaces the old one instead of
 * queueing. The dialog helpers build AlertDialogs titled 提示 and show them immediately.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast统一管理类
 * 
 * 
 */
public class T {
	public T()
	{
		/** 不能被实例化 **/
	    throw new UnsupportedOperationException("cannot be instantiated");
	}
	/**
	 * Bound to the main looper, so toast work runs on the UI thread whichever thread calls
	 * showMessage.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	public static void showMessage(final Context act,final String msg)
	{
		showMessage(act, msg, Toast .LENGTH_SHORT);
	}

	public static void showMessageLong(final Context act,final String msg)
	{
		showMessage(act, msg, Toast .LENGTH_LONG);
	}

	public static void showMessage(final Context act,final int msg)
	{
		showMessage(act, msg, Toast .LENGTH_SHORT);
	}

	public static void showMessageLong(final Context act,final int msg)
	{
		showMessage(act, msg, Toast .LENGTH_LONG);
	}

	/**
	 * Here msg is a string resource id, which makeText or setText resolves.
	 */
	public static void showMessage(final Context act, final int msg,final int len)
	{
		new Thread(new Runnable(){
			@Override
			public void run(){
				handler.post(new Runnable(){
					@Override
					public void run(){
						synchronized(synObj){
							if(toast !=null){
								// This variant cancels the visible toast before updating it, while
								// the String variant below updates it without cancelling.
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							}else{
								// The first caller's context stays inside the shared toast for
								// every later message.
								toast = Toast .makeText (act, msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();;
	}

	public static void showMessage(final Context act, final String msg,final int len)
	{
		new Thread(new Runnable(){
			@Override
			public void run(){
				handler.post(new Runnable(){
					@Override
					public void run(){
						synchronized(synObj){
							if(toast  !=  null){
								toast.setText(msg);
								toast.setDuration(len);
							}else{
								toast = Toast.makeText(act,msg,len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();;
	}

	/**
	 * 关闭当前显示的toast
	 */
	public static void cancelCurrentToast(){
		// Hides the shared toast but keeps it, so the next showMessage reuses it.
		if (toast  !=  null){
			toast.cancel();
		}
	}
	
	/**
	 * Shared by all showMessage calls and written only inside synchronized(synObj) on the main
	 * thread.
	 */
	private static Toast toast = null; // 展示提示信息
	private static Object synObj = new Object();

	/**
	 * 普通提示框
	 * @param context
	 * @param hintContent
	 * @param positiveListener
	 * @return
	 */
	public static AlertDialog showDialog(Context context,final String hintContent,DialogInterface.OnClickListener positiveListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(hintContent);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The 取消 button only dismisses, and positiveListener handles 确定; a null listener leaves
		// that button simply closing the dialog.
		return builder.show();
	}

	public static AlertDialog showDialog(Activity mContext, String msg, String mBtnTextPos,
										   String mBtnTextNeg, DialogInterface.OnClickListener dListener,
										   DialogInterface.OnClickListener qListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton(mBtnTextPos, dListener);
		builder.setNegativeButton(mBtnTextNeg, qListener);
		// The caller supplies both button labels and both listeners.
		return builder.show();
	}

	/**
	 * 点击确定后关闭对话框并结束Activity
	 * @param hintContent
	 */
	public static void showDialogAndFinishActivity(final Activity activity, final String hintContent){
		// A null activity shows nothing.
		if (activity!=null){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(hintContent);
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// This button is the only way to close the dialog, so the activity always
					// finishes once the user answers.
					activity.finish();
				}
			});
			/** 不能被Back和外部点击取消**/
			builder.setCancelable(false);
			builder.show();
		}
	}
}
