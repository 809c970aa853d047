/*
 * Callback that receives a response body; makeServiceCall invokes it on the main thread.
 */
package com.fenvarix.utilslib.interfaces;

public interface ServiceResponseListener {

    void onServiceResponse(String response);
}
