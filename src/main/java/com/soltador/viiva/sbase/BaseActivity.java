/*
 * An abstract activity base that adds each instance to the application's activity manager in
 * onCreate and removes it in onDestroy. Between those, onCreate runs the subclass hooks in a fixed
 * order: beforeContentView, setContentView with the layout from provideLayoutId, bindViewById,
 * initListeners, then requestDatas. Subclasses also get helpers for toasts, snackbars, opening
 * activities, reading extras from the launching intent's "data" bundle, and the soft keyboard. The
 * loading dialog is kept in instance fields, so showLoading and dismissLoading act on the same
 * dialog.
 */
package com.soltador.viiva.sbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.soltador.viiva.R;
import com.soltador.viiva.ViivaApplication;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context context;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /**
         * 移除当前页面对象
         */
        ViivaApplication.activitysManager.finishActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the hooks below run, because showToast, startActivity and showLoading all use
        // context; it is null until onCreate.
        this.context = this;
        /**
         * 添加当前页面对象
         */
        ViivaApplication.activitysManager.addActivity(this);

        // The order matters: beforeContentView runs before any layout exists, bindViewById only
        // after setContentView so view lookups can find the inflated views, and requestDatas runs
        // last so results arrive after listeners are set.
        beforeContentView();
        setContentView(provideLayoutId());
        bindViewById();
        initListeners();
        requestDatas();
    }

    /**
     * 方法内容执行前的操作
     */
    protected void beforeContentView() {

    }

    /**
     * 绑定类型对象
     */
    protected abstract void bindViewById();

    /**
     * 设置点击等事件监听器
     */
    protected abstract void initListeners();

    /**
     * 请求数据
     */
    protected void requestDatas() {

    }

    /**
     * 提供初始化的视图Id
     */
    @LayoutRes
    protected abstract int provideLayoutId();

    /**
     * 提示框
     *
     * @param text     需要显示的文本
     */
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示snackbar
     */
    public void showSnackbar(String text, View view) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * 打开新的Activity
     */
    public void startActivity(Class activity) {
        // The intent is built from context, which is set in onCreate, so this helper is only
        // usable after onCreate.
        Intent intent = new Intent(context, activity);
        startActivity(intent);
    }

    /**
     * 将Consumer包装为Kotlin回调函数
     */
    public <T> Function1<T, Unit> process(Consumer<T> consumer) {
        // Adapts a Java Consumer to a Kotlin (T) -> Unit function so Java subclasses can pass
        // callbacks to Kotlin APIs; each call forwards t and then returns Unit.INSTANCE.
        return t -> {
            consumer.accept(t);
            return Unit.INSTANCE;
        };

    }

    /**
     * The launching intent must carry a Bundle under the extra key "data"; a key missing from that
     * bundle yields an empty string.
     */
    public String getDataString(String flag) {
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getString(flag, "");
    }

    /**
     * Unlike the other getters there is no default here, so a missing key returns null.
     */
    public ArrayList<String> getArrayListString(String flag) {
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getStringArrayList(flag);
    }

    /**
     * A missing key yields 0, and getDataDouble likewise yields 0.0.
     */
    public int getDataInteger(String flag) {
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getInt(flag, 0);
    }

    public double getDataDouble(String flag) {
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getDouble(flag, 0);
    }


    /**
     * 关闭软键盘
     */
    public void hideSoftInput() {

        // Hiding the keyboard needs a window token from the focused view; when nothing has focus,
        // the method does nothing.
        View view = getCurrentFocus();

        if (view != null) {

            InputMethodManager method = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            method.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    //进度加载框
    private MaterialAlertDialogBuilder commonDialog;

    /**
     * This field holds the most recently created loading dialog, and dismissLoading acts on it.
     */
    private AlertDialog dialog;

    public void showLoading() {
        // One loading dialog at a time: a second call while it shows keeps it, so the one
        // dismissLoading closes is the one on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The builder is created once and reused, and each showLoading creates a fresh dialog from
        // it; setCancelable(false) keeps the back key from closing it, so it stays up until
        // dismissLoading.
        if (commonDialog == null) {
            commonDialog = new MaterialAlertDialogBuilder(context);
        }
        commonDialog.setView(R.layout.loading);
        commonDialog.setCancelable(false);
        dialog = commonDialog.create();
        dialog.show();
    }

    /**
     * This does nothing if showLoading was never called; the reference is kept afterwards, and
     * showLoading's isShowing check then sees it as closed.
     */
    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    /**
     * 显示软键盘
     */
    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even without an explicit user request, and it stays open
        // until it is hidden explicitly.
        imm.showSoftInput(view,InputMethodManager.SHOW_FORCED);

    }

}
