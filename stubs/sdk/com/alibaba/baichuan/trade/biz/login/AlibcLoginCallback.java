/*
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), a sign-in and outside-app service that no
 * registry serves.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
