/*
 * Base for popups: it inflates a layout and lets the subclass find its views, then wraps the
 * content in a white, touchable PopupWindow that closes on outside touches.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * popup基类
 */
public abstract class BasePopup {
	//上下文
	protected Context context;
	//内容view
	protected View contentView;
	//弹窗
	protected PopupWindow popupWindow;

	public BasePopup(Context context, int layoutID, int width, int height) {
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(layoutID, null, false);
		// This runs before the subclass constructor body and its field initializers, so initViews
		// may rely only on context and contentView.
		initViews();
		popupWindow = new PopupWindow(contentView, width, height);
		setupWindow();
	}

	public void setupWindow() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 子类实现
	 */
	protected abstract void initViews();

	/**
	 * 显示到锚点view下面
	 * 
	 * @param anchorView
	 */
	public void showAsDropDown(View anchorView) {
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}
}
