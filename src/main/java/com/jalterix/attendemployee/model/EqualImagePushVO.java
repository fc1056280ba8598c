/*
 * Holds one image push record: a numeric id, consumer and request ids, the image as a String, a
 * use-case string and a nested EqualsMetaDataVO. Every field is private with a plain getter and
 * setter, so the object is filled field by field and read back unchanged.
 */
package com.jalterix.attendemployee.model;

public class EqualImagePushVO {

    /**
     * A primitive long, so the id reads 0 until setId is called and is never null.
     */
    private long id;
    private String consumer_id;
    private String request_id;
    private String image;
    private String usecase;
    /**
     * Kept by reference: setMetadata stores the given instance, so later changes to that object
     * show through getMetadata.
     */
    private EqualsMetaDataVO metadata;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsecase() {
        return usecase;
    }

    public void setUsecase(String usecase) {
        this.usecase = usecase;
    }

    public EqualsMetaDataVO getMetadata() {
        return metadata;
    }

    public void setMetadata(EqualsMetaDataVO metadata) {
        this.metadata = metadata;
    }
}
