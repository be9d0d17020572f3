package com.draviro.phaneroo.classics_helpers_lower_SDK;

/**
 * The classic player's audio focus and volume state: the same as the podcast player's.
 */
public class AudioManagerHelper extends com.draviro.phaneroo.podcast.AudioManagerHelper {
}
