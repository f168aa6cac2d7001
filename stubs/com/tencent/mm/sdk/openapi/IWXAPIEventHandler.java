/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): receives WeChat's answers handed over by IWXAPI.handleIntent. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
