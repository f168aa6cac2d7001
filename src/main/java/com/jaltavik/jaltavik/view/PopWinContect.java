/*
 * Contact menu popup. The constructor inflates pop_win_contect and maps its three rows to the
 * abstract hooks add, create and scan, which subclasses implement. It then sets the view, the
 * caller's size and a transparent background. The handlers only forward the click, so dismissing
 * is left to the hooks.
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
 * 联系人菜单的Pop
 */
public abstract class PopWinContect extends PopupWindow {

	private View mainView; // 菜单View
	private LinearLayout layout_add;//添加朋友
	private LinearLayout layout_create;//创建群聊
	private LinearLayout layout_scan;//扫一扫


	public PopWinContect(Activity activity, int width, int height) {
		super(activity);
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(activity);
		// 把布局文件转换为View对象
		mainView = inflater.inflate(R.layout.pop_win_contect, null);
		// These lookups need all three ids in pop_win_contect, or the setOnClickListener calls
		// below fail on a null field.
		layout_add = (LinearLayout)mainView.findViewById(R.id.layout_add);
		layout_create = (LinearLayout)mainView.findViewById(R.id.layout_create);
		layout_scan = (LinearLayout)mainView.findViewById(R.id.layout_scan);
		//为每个选项设置点击事件
		layout_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				add();
			}
		});
		layout_create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				create();
			}
		});
		layout_scan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scan();
			}
		});

		setContentView(mainView); // 设置PopupWindow的View
		// Size is taken from the arguments alone, because inflating with a null root drops the
		// layout's own root size.
		setWidth(width); // 设置宽
		setHeight(height); // 设置高
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
	}

	/**
	 * 添朋友
	 */
	protected  abstract void add();
	/**
	 * 创建群聊
	 */
	protected  abstract void create();
	/**
	 * 扫一扫
	 */
	protected  abstract void scan();
}
