/*
 * Fragment base that inflates getLayoutId() into rootView and calls onCreate2 once the view
 * exists. The second argument of onPageVisibleChanged tells where a change came from: false for
 * hint and hidden changes, true for lifecycle changes. The lifecycle changes are reported only
 * while the fragment is both hinted visible and not hidden.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId() 的布局，onViewCreated 里调 onCreate2。
 * 可见性变化统一走 onPageVisibleChanged：setUserVisibleHint/onHiddenChanged 传 false，onResume/onPause 传 true。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and used by findViewById; null before then.
     */
    private View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreate2(view, savedInstanceState);
    }

    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
    }

    protected View findViewById(int id) {
        // Returns null before the view has been created.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Activity getActivity2() {
        return getActivity();
    }

    protected void onPageVisibleChanged(boolean visibleToUser, boolean invokeFromFragmentManager) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists, so overrides must not assume views are
        // present.
        onPageVisibleChanged(isVisibleToUser, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onPageVisibleChanged(!hidden, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped for fragments off-screen in a pager or hidden by a transaction, so only the page
        // the user sees reports lifecycle visibility.
        if (getUserVisibleHint() && !isHidden()) {
            onPageVisibleChanged(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is the same guard as in onResume, so each reported pause pairs with a reported
        // resume.
        if (getUserVisibleHint() && !isHidden()) {
            onPageVisibleChanged(false, true);
        }
    }
}
