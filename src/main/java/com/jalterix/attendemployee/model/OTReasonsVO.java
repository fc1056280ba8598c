/*
 * Pairs a boxed Long id, null until set, with a reason description string; both have plain getters
 * and setters.
 */
package com.jalterix.attendemployee.model;

public class OTReasonsVO {

    private Long id;
    private String reasonDescription;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }
}
