/*
 * A Serializable holder for one message string with a getter and setter.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class NotificationVO implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
