/*
 * Stand-in for Alibaba Baichuan (com.alibaba.baichuan), a sign-in and outside-app service that no
 * registry serves.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
