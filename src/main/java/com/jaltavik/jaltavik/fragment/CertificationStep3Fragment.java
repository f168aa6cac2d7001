/*
 * Shows the last certification step, whose two buttons both leave the flow. The back arrow only
 * closes the host activity; OK opens MainActivity with "turn" set to "1" and then closes it.
 */
package com.jaltavik.jaltavik.fragment;

import android.content.Intent;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;
import com.jaltavik.jaltavik.base.BaseFragment;

/**
 * 实名认证第三步: 资料已提交, 等待审核。完成后回到主界面"我的"。
 */
public class CertificationStep3Fragment extends BaseFragment {

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.certification_step3_fragment, null);
        // 资料已提交, 返回直接关闭认证页, 不再回到填写步骤
        view.findViewById(R.id.iv_return).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("turn", "1");
            startActivity(intent);
            // Finishing after the start keeps this screen from coming back when MainActivity is
            // left.
            getActivity().finish();
        });
        return view;
    }

    @Override
    protected void initData() {
    }
}
