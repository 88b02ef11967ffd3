/*
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), a sign-in and outside-app service that no
 * registry serves: a finished trade (none finishes here).
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
