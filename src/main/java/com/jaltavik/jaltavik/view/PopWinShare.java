/*
 * Share menu popup built from dialog_layout, whose four rows drive the abstract hooks gril, boy,
 * all and delete that subclasses implement. The constructor wires each row's click straight to its
 * hook, then sets the view, the caller's width and height and a transparent background. It reuses
 * the gril and boy ids seen in the sex chooser but inflates a different layout.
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
 * 分享菜单的Pop
 */
public abstract class PopWinShare extends PopupWindow {

	private View mainView; // 菜单View
	private LinearLayout layout_gril;//分享仅女
	private LinearLayout layout_boy;//分享仅男
	private LinearLayout layout_all;//分享
	private LinearLayout layout_delete;


	public PopWinShare(Activity activity, int width, int height) {
		super(activity);
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(activity);
		// 把布局文件转换为View对象
		mainView = inflater.inflate(R.layout.dialog_layout, null);
		layout_gril = (LinearLayout)mainView.findViewById(R.id.layout_gril);
		layout_boy = (LinearLayout)mainView.findViewById(R.id.layout_boy);
		layout_all = (LinearLayout)mainView.findViewById(R.id.layout_all);
		// All four ids must be present in dialog_layout; a missing one leaves a null field, and
		// the wiring below throws.
		layout_delete = (LinearLayout)mainView.findViewById(R.id.layout_delete);
		//为每个选项设置点击事件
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
		layout_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				all();
			}
		});
		layout_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delete();
			}
		});

		setContentView(mainView); // 设置PopupWindow的View
		// Only these arguments size the popup, because the layout was inflated without a parent.
		setWidth(width); // 设置宽
		setHeight(height); // 设置高
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
	}

	/**
	 * 分享仅女
	 */
	protected  abstract void gril();
	/**
	 * 分享仅男
	 */
	protected  abstract void boy();
	/**
	 * 分享
	 */
	protected  abstract void all();
	/**
	 * 删除
	 */
	protected  abstract void delete();
}
