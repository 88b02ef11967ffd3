/*
 * An abstract fragment base: onCreateView takes the host activity as context, runs
 * beforeContentView, inflates the subclass layout into the public view field, then calls
 * bindViewById, initListeners and requestDatas before returning that view. Because the hooks run
 * after inflation, subclasses find their children through the view field. The remaining helpers
 * mirror BaseActivity, but they read intent extras, focus and system services through
 * getActivity(), so they need the fragment to be attached to its host.
 */
package com.soltador.viiva.sbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 日志标记
     */
    private static final String TAG = "BaseFragment";

    /**
     * 上下文
     */
    public Context context;

    /**
     * 加载的视图
     */
    public View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only logs; all setup happens in onCreateView.
        Log.i(TAG, "点位：BaseFragment onCreate执行: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity serves as context. It is assigned on every onCreateView and is null
        // before the first one, which showToast and startActivity depend on.
        context = getActivity();

        beforeContentView();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(provideLayoutId(), container, false);
        // getId() is the root view's id, which is View.NO_ID (-1) when the layout root has none.
        Log.i(TAG, "点位：BaseFragment onCreateView执行:  当前视图为：" + view.getId());

        // These hooks run after inflation so that bindViewById can look up children in view.
        bindViewById();
        initListeners();
        requestDatas();
        return view;
    }

    /**
     * 重写当前view划分，先于其他方法
     */
    protected void beforeContentView() {

    }

    @LayoutRes
    protected abstract int provideLayoutId();

    protected abstract void bindViewById();

    protected abstract void initListeners();

    protected void requestDatas() {

    }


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
    protected void startActivity(Class activity) {
        // Fragment.startActivity(Intent) launches through the host activity.
        Intent intent = new Intent(context, activity);
        startActivity(intent);
    }

    /**
     * 将Consumer包装为Kotlin回调函数
     */
    public <T> Function1<T, Unit> process(Consumer<T> consumer) {
        return t -> {
            consumer.accept(t);
            return Unit.INSTANCE;
        };

    }

    /**
     * The host activity's intent is read here, not the fragment's arguments, and it must carry a
     * "data" Bundle; a missing key yields an empty string.
     */
    public String getDataString(String flag) {
        Intent intent = getActivity().getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getString(flag, "");
    }

    /**
     * A missing key yields 0, and getDataDouble likewise yields 0.0.
     */
    public int getDataInteger(String flag) {
        Intent intent = getActivity().getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getInt(flag, 0);
    }

    public double getDataDouble(String flag) {
        Intent intent = getActivity().getIntent();

        Bundle bundle = intent.getBundleExtra("data");

        return bundle.getDouble(flag, 0);
    }




    /**
     * 关闭软键盘
     */
    public void hideSoftInput() {

        // Focus is looked up across the host activity's whole window, so a focused view outside
        // this fragment is also covered.
        View view = getActivity().getCurrentFocus();

        if (view != null) {

            InputMethodManager method = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            method.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View view) {
        // SHOW_FORCED opens the keyboard even without an explicit user request.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }
}
