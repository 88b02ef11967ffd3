/*
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), a sign-in and outside-app service that no
 * registry serves: the Taobao sign-in, which cannot be had here, so it always fails.
 */
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "淘宝授权登录不可用");
    }

    public Session getSession() {
        return session;
    }

    /** The signed-in Taobao user; empty, since no one signs in. */
    public static class Session {
        public String userid;
        public String topAuthCode;
    }
}
