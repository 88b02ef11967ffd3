package com.soltador.viiva;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltador.viiva.util.User;
import com.soltador.viiva.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：服务器地址与已打开页面的管理
 */
public class ViivaApplication extends Application {

    /**
     * 服务器地址。SplashActivity sets them from Debug/getType; until then (and after the process is
     * restarted on another screen) they hold the default server of util.Util.
     */
    public static String S_BASE_URL = Util.serverUrl;
    public static String M_BASE_URL = Util.httpUrl;
    public static String ORDER_URL = "";
    public static String ARTICLE_URL = Util.serverUrl + "wap.php/System/article1/id/";
    public static String WebUrl_RegistrationAgreement = ARTICLE_URL + "1";
    public static String WebUrl_PrivacyAgreement = ARTICLE_URL + "33";

    public static ActivitysManager activitysManager = new ActivitysManager();

    private static ViivaApplication instance;

    static {
        // 下拉刷新、上拉加载: the layouts' SmartRefreshLayouts declare no header or footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 从SP中读取token
        User.getInstance().initContent(this);
    }

    /**
     * 已打开页面的列表。finishAllActivity is also called from network threads, so the list is
     * guarded and the activities are finished on the main thread.
     */
    public static class ActivitysManager {
        private final List<Activity> activities = new ArrayList<>();

        public synchronized void addActivity(Activity activity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }

        public synchronized void finishActivity(Activity activity) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        public void finishAllActivity() {
            List<Activity> open;
            synchronized (this) {
                open = new ArrayList<>(activities);
                activities.clear();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Activity activity : open) {
                    activity.finish();
                }
            });
        }
    }
}
