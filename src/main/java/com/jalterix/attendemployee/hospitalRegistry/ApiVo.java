/*
 * Serializable holder for three string settings: two API values and an image-upload distance, read
 * and written only through the getters and setters. Serializable lets it travel in an Intent or
 * Bundle.
 */
package com.jalterix.attendemployee.hospitalRegistry;

import java.io.Serializable;

public class ApiVo  implements Serializable{
    private String REGISTRY_IMAGE_UPLOAD_API;
    private String NEAR_BY_HOSPITAL_SEARCH_API;
    /**
     * Kept as a String, so any caller needing a number must parse it and handle null or text that
     * is not a number.
     */
    private String REGISTRY_IMAGE_UPLOAD_DISTANCE;

    public String getREGISTRY_IMAGE_UPLOAD_API() {
        return REGISTRY_IMAGE_UPLOAD_API;
    }

    public void setREGISTRY_IMAGE_UPLOAD_API(String REGISTRY_IMAGE_UPLOAD_API) {
        this.REGISTRY_IMAGE_UPLOAD_API = REGISTRY_IMAGE_UPLOAD_API;
    }

    public String getNEAR_BY_HOSPITAL_SEARCH_API() {
        return NEAR_BY_HOSPITAL_SEARCH_API;
    }

    public void setNEAR_BY_HOSPITAL_SEARCH_API(String NEAR_BY_HOSPITAL_SEARCH_API) {
        this.NEAR_BY_HOSPITAL_SEARCH_API = NEAR_BY_HOSPITAL_SEARCH_API;
    }

    /**
     * Returns the raw stored text, or null if it was never set.
     */
    public String getREGISTRY_IMAGE_UPLOAD_DISTANCE() {
        return REGISTRY_IMAGE_UPLOAD_DISTANCE;
    }

    public void setREGISTRY_IMAGE_UPLOAD_DISTANCE(String REGISTRY_IMAGE_UPLOAD_DISTANCE) {
        this.REGISTRY_IMAGE_UPLOAD_DISTANCE = REGISTRY_IMAGE_UPLOAD_DISTANCE;
    }
}
