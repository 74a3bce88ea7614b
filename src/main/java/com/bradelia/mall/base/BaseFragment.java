/*
 * Base for fragments. onCreateView inflates getLayoutId, passes the root view to initView for
 * lookups, and runs initData before returning the view. It also keeps one progress dialog and
 * gives typed access to AppContext.
 */
package com.bradelia.mall.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.app.AppContext;

/**
 * 所有 Fragment 的基类：先加载布局，再 initView，然后 initData
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // system adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    public AppContext getApplication() {
        // getActivity() is null while the fragment is detached, so call this only while it is
        // attached.
        return (AppContext) getActivity().getApplication();
    }

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
