package com.zeus.analytics.impl.ifc.entity;

/**
 * An error the game reports.
 */
public class ErrorEvent {

    /**
     * The only field; services get the text as the game gave it.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
