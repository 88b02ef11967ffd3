package com.soltador.viiva.bean;

/**
 * Reply of Goods/getGoodsTj; no screen reads it through this API.
 */
public class SelfCommodity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
