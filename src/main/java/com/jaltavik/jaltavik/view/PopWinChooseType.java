/*
 * Four-option popup. The constructor inflates popwin_choose_type, looks up four option rows and
 * sends a click on row N to the abstract hook typeN, then installs the view at the caller's width
 * and height. Subclasses give each type hook its meaning, and no handler here dismisses the popup.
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
 * 选择类型的Pop
 */
public abstract class PopWinChooseType extends PopupWindow {

	private View mainView; // 菜单View
	private LinearLayout layout_type1;
	private LinearLayout layout_type4;
	private LinearLayout layout_type3;
	private LinearLayout layout_type2;


	public PopWinChooseType(Activity activity, int width, int height) {
		super(activity);
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(activity);
		// 把布局文件转换为View对象
		mainView = inflater.inflate(R.layout.popwin_choose_type, null);
		// Every one of these ids must exist in popwin_choose_type; a missing one leaves a null
		// field, and the listener setup below throws.
		layout_type1 = (LinearLayout)mainView.findViewById(R.id.layout_type1);
		layout_type2 = (LinearLayout)mainView.findViewById(R.id.layout_type2);
		layout_type3 = (LinearLayout)mainView.findViewById(R.id.layout_type3);
		layout_type4 = (LinearLayout)mainView.findViewById(R.id.layout_type4);

		//为每个选项设置点击事件
		layout_type1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type1();
			}
		});
		layout_type2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type2();
			}
		});
		layout_type3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type3();
			}
		});
		layout_type4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type4();
			}
		});

		// The caller's width and height are the only size applied, because the layout was inflated
		// without a parent.
		setContentView(mainView); // 设置PopupWindow的View
		setWidth(width); // 设置宽
		setHeight(height); // 设置高
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
	}

	protected  abstract void type1();

	protected  abstract void type2();

	protected  abstract void type3();

	protected  abstract void type4();
}
