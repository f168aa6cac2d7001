/* Stand-in for sweet-alert-dialog (cn.pedant.sweetalert): a plain dialog built in code with a type
 * mark, title, content and cancel / confirm buttons. */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final TextView mark, title, content;
    private final Button cancel, confirm;
    private OnSweetClickListener cancelListener, confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        mark = new TextView(context);
        mark.setTextSize(36);
        title = new TextView(context);
        title.setTextSize(20);
        content = new TextView(context);
        content.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(mark);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public void changeAlertType(int alertType) {
        mark.setText(alertType == SUCCESS_TYPE ? "✓" : "!");
        mark.setTextColor(alertType == SUCCESS_TYPE ? 0xffa5dc86 : 0xfff8bb86);
    }

    /**
     * Dismisses at once in this stub, while the library first plays an exit animation.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener l = v == confirm ? confirmListener : cancelListener;
        if (l != null) {
            l.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }
}
