/* Stand-in for libzxing (com.xys.libzxing): the camera scan screen. No camera here: the code it "scans"
 * is given by the run, as the intent extra "result" or else the system property scan.result; it
 * returns that code as extra "result" with RESULT_OK. With no code given it says it has no camera and
 * returns RESULT_CANCELED. */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("result");
        if (code == null) {
            code = System.getProperty("scan.result");
        }
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("无法使用相机扫描二维码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
