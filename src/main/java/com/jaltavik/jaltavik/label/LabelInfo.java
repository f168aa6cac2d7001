package com.jaltavik.jaltavik.label;

/**
 * Plain data holder for one label: three title/input text pairs, the edit action to apply, and the
 * label position in two units.
 */
public class LabelInfo {
	
	public static int EDIT_ACTION_MODIFY = 0;		/* 編輯標示內容 */
	public static int EDIT_ACTION_ADD = 1;		/* 新增標示 */
	public static int EDIT_ACTION_DEL = 2;		/* 刪除標示 */
	
	public String 	title1Text;
	public String 	input1Text;
	
	public String 	title2Text;
	public String 	input2Text;
	
	public String 	title3Text;
	public String 	input3Text;
	
	public int		editAction;		/* 編輯模式: EDIT_ACTION_??? */
	
	/**
	 * 標示位置 (px), -1 until set
	 */
	public float 	pxX = -1.0f;
	public float 	pxY = -1.0f;
	
	/**
	 * 標示位置 (pc), -1 until set
	 */
	public float 	pcX = -1.0f;
	public float 	pcY = -1.0f;
}
