/*
 * Adds a tap-to-clear icon to an EditText. The icon sits in the right compound drawable slot only
 * while the field is focused and non-empty, toggled by focus and text-change callbacks the view
 * registers on itself, and lifting a finger over it empties the text.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alvatix.houseabacus.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Slot 2 is the right drawable, so an icon set in XML is reused and delete_button is only
		// the fallback.
		clearIcon = getCompoundDrawables()[2];

		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_button);
		}

		// Needed because setCompoundDrawables draws each drawable at its existing bounds instead
		// of measuring it.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		// 默认不显示
		setClearIconVisible(false);

		// 设置焦点监听
		setOnFocusChangeListener(this);

		// 设置输入变化监听
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is non-null only while the icon shows, so taps made while it is hidden
		// never clear the text.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: width 400, right padding 10 and icon width 40 accept x strictly between
				// 350 and 390.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		// The other slots are read back and passed through, so toggling the icon keeps any left,
		// top or bottom drawable.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
