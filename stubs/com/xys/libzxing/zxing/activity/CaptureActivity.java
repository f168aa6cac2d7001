/* Stand-in for libzxing (com.xys.libzxing): the camera scan screen. No camera here: it says so and
 * returns RESULT_CANCELED. */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("无法使用相机扫描二维码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
