/*
 * Callbacks a client implements so SermonsService can report connection status text and buffering
 * percentage to it.
 */
package com.draviro.phaneroo.podcast;

public interface ISermonsServiceClient {

    void onInitializePlayerStart(String s);

    void onInitializePlayerSuccess();

    void onError();

    void setBufferPercentage(int percent);

    void setPlayBlackPosition(String currentDuration, String TotalDuration, int percentage);

}
