package com.soltador.viiva.bean;

/**
 * A reply whose data the app does not read.
 */
public class Common {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
