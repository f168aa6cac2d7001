/*
 * Two-choice popup. The constructor inflates popwin_choose_sex, sends clicks on its two option
 * rows to the abstract hooks gril and boy, then installs the view at the caller's size. Subclasses
 * supply the hooks, and nothing here dismisses the popup, so any closing is up to them.
 */
package com.jaltavik.jaltavik.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltavik.jaltavik.R;

/**
 * 选择性别的Pop
 */
public abstract class PopWinChooseSex extends PopupWindow {

	private View mainView; // 菜单View
	private LinearLayout layout_gril;
	private LinearLayout layout_boy;

	public PopWinChooseSex(Activity activity, int width, int height) {
		super(activity);
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(activity);
		// 把布局文件转换为View对象
		mainView = inflater.inflate(R.layout.popwin_choose_sex, null);
		layout_gril = (LinearLayout)mainView.findViewById(R.id.layout_gril);
		layout_boy = (LinearLayout)mainView.findViewById(R.id.layout_boy);
		layout_gril.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gril();
			}
		});
		layout_boy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boy();
			}
		});

		setContentView(mainView); // 设置PopupWindow的View
		// Size comes only from these arguments, because the layout was inflated with no parent and
		// its root layout sizes are not applied.
		setWidth(width); // 设置宽
		setHeight(height); // 设置高
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
	}

	/**
	 * 女
	 */
	protected  abstract void gril();
	/**
	 * 男
	 */
	protected  abstract void boy();
}
