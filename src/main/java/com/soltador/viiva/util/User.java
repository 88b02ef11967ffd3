/*
 * A process-wide singleton that holds the login token in memory and in the "UserInfo"
 * SharedPreferences under the key "token". initContent must be called first; until then the
 * persistence methods return without effect and the token stays null. Memory and preferences are
 * updated separately: storeUserInfo writes only preferences, setUserToken writes only memory, and
 * loadUserInfo copies preferences into memory.
 */
package com.soltador.viiva.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class User  {

    private static final String TAG = "User";
    private Context mContext;
    private String userToken;

    private  User(){

    }
    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * without locking.
     */
    private static class UserHolder {
        @SuppressLint("StaticFieldLeak")
        private static final User instance = new User();
    }


    public static User getInstance() {
        return UserHolder.instance;
    }
    // 从SP中获取userInfo

    public void initContent(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity alive.
        this.mContext = context.getApplicationContext();
        loadUserInfo();
    }

    // logout清除SP中的信息 测试点位
    public void logout() {
        // The in-memory token is cleared even when no context is set; only the preferences step
        // needs initContent.
        userToken = "";
        if (mContext == null) {
            return;
        }
        Log.d(TAG, "测试点位: " + "清除SP中的数据");
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", "");
        editor.apply();

    }

    public void loadUserInfo() {
        if (mContext == null) {
            return;
        }

        SharedPreferences sp = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        userToken = sp.getString("token", "");
    }

    //存到sp中  测试点位
    public void storeUserInfo(String token) {
        if (mContext == null) {
            return;
        }
        Log.i(TAG, "测试点位: " + "存token数据到SP");

        SharedPreferences sp = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();

    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

}
