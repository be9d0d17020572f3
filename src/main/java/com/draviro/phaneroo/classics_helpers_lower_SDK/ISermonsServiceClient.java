/*
 * Callbacks a playback client receives: player setup start, success or error, position and
 * duration as text with a progress value, and buffering percentage.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

public interface ISermonsServiceClient {

        void onInitializePlayerSuccess();

        void onError();

        void onInitializePlayerStart(String playbackUrl);

        void setPlayBlackPosition(String position, String duration, int progress);

        void setBufferPercentage(int percentage);


}
