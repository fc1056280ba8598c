/* Stand-in for the MFS100 fingerprint reader's SDK (a device): the events it sends to its host. */
package com.rentevan.mfs100;

public interface MFS100Event {

    void OnDeviceAttached(int vid, int pid, boolean hasPermission);

    void OnDeviceDetached();

    void OnHostCheckFailed(String err);

    void OnMFS100Preview(byte[] imageData, int quality, String nfiq);
}
