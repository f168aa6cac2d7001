/*
 * Empty AndroidAnnotations screen that inflates editor_two_acitivity; initViews does nothing.
 */
package com.jaltavik.jaltavik.activity;

import com.jaltavik.jaltavik.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.editor_two_acitivity)
public class EditorTwoInfoActivity extends BaseActivity {
    @Override
    protected void initViews() {
    }
}
