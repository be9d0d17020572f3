/*
 * Declares an empty class with no fields or methods.
 */
package com.draviro.phaneroo.ExoPlayer.retrofit.models;

public class SpeakerItem {
}
