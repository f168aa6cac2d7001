/*
 * Hosts WorkerOneFragment and WorkerTwoFragment in one frame and switches between them by index,
 * showing and hiding them instead of replacing them. Each fragment is first looked up by its
 * class-name tag, so instances the FragmentManager restored after recreation are reused, and any
 * visible restored one is hidden before the first switch. Photo upload results are also passed to
 * the first fragment.
 */
package com.jaltavik.jaltavik.activity;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.fragment.WorkerOneFragment;
import com.jaltavik.jaltavik.fragment.WorkerTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.not_student_acitivity)
public class NotStudentActivity extends BaseActivity {


    /**
     * These are indices into fragments, and their order is fixed by the add calls in
     * initFragments.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    private List<BaseFragment> fragments;
    /**
     * Null until the first switch, including after recreation.
     */
    private BaseFragment currentSupportFragment;
    @ViewById
    protected FrameLayout not_student_frame;

    @Override
    protected void initViews() {
        initFragments();
        switchFragment(FRAGMENT_ONE);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag matches the one changeFragment uses when adding, so a restored instance is found
        // here.
        WorkerOneFragment workerOneFragment = (WorkerOneFragment) fragmentManager.findFragmentByTag(WorkerOneFragment.class.getName());
        if (workerOneFragment == null) {
            workerOneFragment = new WorkerOneFragment();
        }
        WorkerTwoFragment workerTwoFragment = (WorkerTwoFragment) fragmentManager.findFragmentByTag(WorkerTwoFragment.class.getName());
        if (workerTwoFragment == null) {
            workerTwoFragment = new WorkerTwoFragment();
        }
        fragments.add(workerOneFragment);
        fragments.add(workerTwoFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation currentSupportFragment is null, so changeFragment would not hide a
        // restored visible fragment; hiding them here leaves only the selected one showing.
        for (BaseFragment restored : fragments) {
            if (restored.isAdded() && !restored.isHidden()) {
                transaction.hide(restored);
            }
        }
        transaction.commit();
        // Runs the hides at once so the isHidden and isAdded checks in the next changeFragment see
        // the updated state.
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void uploadPhoto(String photoKey, Bitmap bitmap) {
        super.uploadPhoto(photoKey, bitmap);
        ((WorkerOneFragment) fragments.get(FRAGMENT_ONE)).uploadPhoto(photoKey, bitmap);
    }

    /**
     * The tag must be FRAGMENT_ONE or FRAGMENT_TWO; any other value makes List.get throw.
     */
    public void switchFragment(int tag) {
        BaseFragment fragment = fragments.get(tag);
        changeFragment(R.id.not_student_frame, fragment);
    }

    private void changeFragment(int id, BaseFragment fragment) {
        // Selecting the fragment that is already current makes no transaction.
        if (fragment.equals(currentSupportFragment)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only once, tagged with its class name for the lookup in
        // initFragments.
        if (!fragment.isAdded()) {
            transaction.add(id, fragment, fragment.getClass().getName());
        }
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        // The previous fragment is hidden only if it is visible, so the first switch hides
        // nothing.
        if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
            transaction.hide(currentSupportFragment);
        }
        currentSupportFragment = fragment;
        transaction.commit();
    }
}
