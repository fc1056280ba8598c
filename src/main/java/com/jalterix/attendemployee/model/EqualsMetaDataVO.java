/*
 * Carries a status and a confidence score as Strings, each with a plain getter and setter.
 */
package com.jalterix.attendemployee.model;

public class EqualsMetaDataVO {

    private String status;
    /**
     * Kept as text, so nothing here parses it or checks its range.
     */
    private String confidence_score;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConfidence_score() {
        return confidence_score;
    }

    public void setConfidence_score(String confidence_score) {
        this.confidence_score = confidence_score;
    }
}
