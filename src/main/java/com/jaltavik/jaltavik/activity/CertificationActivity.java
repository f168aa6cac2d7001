/*
 * Hosts three certification steps as fragments in one container and switches between them by
 * index. initViews builds the fragment list once and then shows step 1. switchFragment adds a
 * fragment to the container the first time it is shown, and later only shows or hides it, so each
 * step's state survives. Photo upload callbacks from BaseActivity are forwarded to the step 2
 * fragment.
 */
package com.jaltavik.jaltavik.activity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.fragment.CertificationStep1Fragment;
import com.jaltavik.jaltavik.fragment.CertificationStep2Fragment;
import com.jaltavik.jaltavik.fragment.CertificationStep3Fragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_certifi)
public class CertificationActivity extends BaseActivity {
    /**
     * Built in initViews; the FRAGMENT_STEP constants are indexes into this list, so its order
     * must match them.
     */
    private List<Fragment> mFragmentList;
    /**
     * The fragment now shown; null until the first switch, when nothing needs hiding.
     */
    private Fragment currentSupportFragment;

    public static final int FRAGMENT_STEP1 = 0;
    public static final int FRAGMENT_STEP2 = 1;
    public static final int FRAGMENT_STEP3 = 2;

    @Override
    protected void initViews() {
        initFragmentList();
        switchFragment(FRAGMENT_STEP1);
    }

    private void initFragmentList() {
        mFragmentList = new ArrayList<>();
        CertificationStep1Fragment step1 = new CertificationStep1Fragment();
        CertificationStep2Fragment step2 = new CertificationStep2Fragment();
        CertificationStep3Fragment step3 = new CertificationStep3Fragment();

        mFragmentList.add(step1);
        mFragmentList.add(step2);
        mFragmentList.add(step3);
    }

    /**
     * Valid indexes are FRAGMENT_STEP1 to FRAGMENT_STEP3 (0 to 2). Calling this before initViews
     * has built the list fails, because the list is still null.
     */
    public void switchFragment(int index) {
        Fragment mFragment = mFragmentList.get(index);
        changeFragment(R.id.frame, mFragment);
    }

    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }

    @Override
    protected void uploadPhoto(String photoKey, Bitmap bitmap) {
        super.uploadPhoto(photoKey, bitmap);
        ((CertificationStep2Fragment) mFragmentList.get(FRAGMENT_STEP2)).uploadPhoto(photoKey, bitmap);
    }

    private synchronized void changeFragment(int resView, Fragment targetFragment) {
        // Switching to the fragment already shown does nothing, so no empty transaction is
        // committed.
        if (!targetFragment.equals(currentSupportFragment)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment's class name is its tag, which is enough to tell the three steps apart
            // because each has its own class.
            if (!targetFragment.isAdded()) {
                ft.add(resView, targetFragment, targetFragment.getClass().getName());
            }
            if (targetFragment.isHidden()) {
                ft.show(targetFragment);
            }
            // The old step is hidden rather than removed, so its views and entered data stay in
            // memory for when the user goes back to it.
            if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
                ft.hide(currentSupportFragment);
            }
            currentSupportFragment = targetFragment;
            ft.commit();
        }
    }
}
