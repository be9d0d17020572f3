/*
 * Callbacks a client implements: player initialisation start and success, errors, position with
 * percentage, buffering.
 */
package com.draviro.phaneroo.services;

public interface ISermonsClassicServiceClient {
    void onInitializePlayerSuccess();

    void onInitializePlayerStart(String song);

    void onError();

    void setPlayBlackPosition(String currentDuration, String totalDuration, int percentage);

    void setBufferPercentage(int percentage);
}
