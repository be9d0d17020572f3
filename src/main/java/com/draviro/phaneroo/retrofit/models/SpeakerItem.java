/*
 * A public class with no fields or methods of its own.
 */
package com.draviro.phaneroo.retrofit.models;

public class SpeakerItem {
}
