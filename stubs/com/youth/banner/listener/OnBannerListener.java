/* Stand-in for the Banner library (com.youth.banner): page click listener. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
