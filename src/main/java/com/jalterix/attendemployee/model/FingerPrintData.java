/*
 * A Serializable holder for one byte-array template; the getter and setter pass the same array
 * reference without copying it.
 */
package com.jalterix.attendemployee.model;

import java.io.Serializable;

public class FingerPrintData implements Serializable {

    private byte[] _ISOTemplate;

    public byte[] get_ISOTemplate() {
        return _ISOTemplate;
    }

    public void set_ISOTemplate(byte[] _ISOTemplate) {
        this._ISOTemplate = _ISOTemplate;
    }
}
