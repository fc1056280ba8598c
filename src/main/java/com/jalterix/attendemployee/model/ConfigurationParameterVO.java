/*
 * Pairs a type string with a count that is kept as a String, so callers must parse it before any
 * arithmetic.
 */
package com.jalterix.attendemployee.model;

public class ConfigurationParameterVO {

    private String type;
    private String count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
