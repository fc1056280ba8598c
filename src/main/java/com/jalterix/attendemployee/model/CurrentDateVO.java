/*
 * Wraps a single date as a String; its format is neither checked nor parsed here.
 */
package com.jalterix.attendemployee.model;

public class CurrentDateVO {

    private String currentDate;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
}
