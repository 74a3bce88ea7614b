/*
 * Base for every screen. onCreate sets the layout from getLayoutId, turns on the action bar's up
 * arrow unless hasBackButton returns false, and then calls initView and initData in that order;
 * view binding belongs in initView and data loading in initData. The class also keeps one progress
 * dialog at a time, plus small helpers for login checks, the keyboard and setting text.
 */
package com.bradelia.mall.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bradelia.mall.activity.user.LoginActivity;
import com.bradelia.mall.app.AppContext;

/**
 * 所有界面的基类：先设置布局，再 initView，然后 initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only the most recent dialog is referenced, so callers should dismiss one before showing
     * another.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        }
        initView();
        initData();
    }

    /**
     * Subclasses return false to hide the up arrow; the home-item handling below stays active
     * either way.
     */
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The cast requires the manifest to declare AppContext as the application class; otherwise it
     * throws.
     */
    public AppContext getAppContext() {
        return (AppContext) getApplication();
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so calling this twice, or
        // with no dialog shown, does nothing further.
        progressDialog = null;
    }

    /**
     * 已登录返回 true；未登录时打开登录界面并返回 false
     */
    public boolean isLogin() {
        if (getAppContext().getUserInfo() != null) {
            return true;
        }
        // Side effect: this opens the login screen, so callers should stop their action when it
        // returns false.
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns this so calls can be chained, for example setText(a, x).setText(b, y). The id must
     * name a TextView, or the cast fails.
     */
    public BaseActivity setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }
}
