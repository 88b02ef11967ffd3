/*
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), a sign-in and outside-app service that no
 * registry serves.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
