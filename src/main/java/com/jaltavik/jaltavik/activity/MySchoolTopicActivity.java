/*
 * Declares a BaseActivity subclass whose initViews override does nothing.
 */
package com.jaltavik.jaltavik.activity;

public class MySchoolTopicActivity extends BaseActivity {
	
	
	@Override
	protected void initViews() {
	}
}
