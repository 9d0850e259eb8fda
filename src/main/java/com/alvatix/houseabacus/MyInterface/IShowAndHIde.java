package com.alvatix.houseabacus.MyInterface;

//隐藏弹出提示
public interface IShowAndHIde {
	/**
	 * Hides the pop-up prompt; isHide's meaning is set by each implementation.
	 */
	public void hide(boolean isHide);
}
