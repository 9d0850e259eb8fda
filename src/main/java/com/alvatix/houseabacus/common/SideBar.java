/*
 * Draws a fixed column of 27 letters in equal slots and turns a touch or drag into a letter index.
 * onTouchEvent maps the finger's y to a slot and, only when the slot changes, stores it in choose,
 * shows it in the optional dialog TextView and tells the listener. onDraw then highlights that
 * slot and tints the background while the bar is touched. Up or cancel clears the choice and hides
 * the dialog.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index bar for a list sorted by first letter. Touching a letter shows it in the dialog
 * TextView and reports it to the listener; the list's letters are A to Z and "#" for the rest.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private static final int COLOR_NORMAL = 0xff666666;
	private static final int COLOR_CHOSEN = 0xff3399ff;
	private static final int COLOR_TOUCH_BG = 0x22000000;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** Index of the letter under the finger, -1 when not touched. */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;
	private float textSize;

	/** 触摸字母改变的监听 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
	}

	/** The TextView that shows the touched letter in the middle of the screen. */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(COLOR_TOUCH_BG);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		// Slots share the height inside the padding equally; for example, 540px gives 20px per
		// letter.
		float singleHeight = (float) height / LETTERS.length;
		// Letters shrink when the bar is too short for the normal size.
		paint.setTextSize(Math.min(textSize, singleHeight * 0.9f));
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? COLOR_CHOSEN : COLOR_NORMAL);
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Baseline that centres the letter in its slot.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: 540px tall, no padding, touch at y 45: 45 / 540 * 27 = 2.25, cast to 2, letter
		// C. The cast truncates toward zero, so a touch less than one slot above the top still
		// gives 0; indexes past the end are dropped below.
		int index = height <= 0 ? -1
				: (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
				// Stops a scrolling parent from taking the drag while the finger slides along the
				// bar.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Moves within one slot change nothing, so the listener hears each letter once each
			// time the finger enters it.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Every event is consumed, so the whole gesture stays with the bar.
		return true;
	}
}
