/*
 * A plain holder of audio focus flags and volume numbers, each behind a getter and setter that
 * read or write one field with no checks.
 */
package com.draviro.phaneroo.podcast;

/**
 * Audio focus and volume state of the player: whether focus is held or ducked, and the volumes
 * that a fade steps between.
 */
public class AudioManagerHelper {

    /**
     * Until set, the flags read false and the volumes and steps read 0, the Java field defaults.
     */
    private boolean hasAudioFocus;
    private boolean audioDucked;
    private int targetVolume;
    /**
     * Nothing here links currentVolume to targetVolume or clamps it; a caller stepping one toward
     * the other does its own arithmetic and limits.
     */
    private int currentVolume;
    private int originalVolume;
    private int stepDownIncrement;
    private int stepUpIncrement;

    /**
     * This method shares its field's name, which Java allows because fields and methods live in
     * separate namespaces.
     */
    public boolean hasAudioFocus() {
        return hasAudioFocus;
    }

    public void setHasAudioFocus(boolean hasAudioFocus) {
        this.hasAudioFocus = hasAudioFocus;
    }

    public boolean isAudioDucked() {
        return audioDucked;
    }

    public void setAudioDucked(boolean audioDucked) {
        this.audioDucked = audioDucked;
    }

    public int getTargetVolume() {
        return targetVolume;
    }

    public void setTargetVolume(int targetVolume) {
        this.targetVolume = targetVolume;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getOriginalVolume() {
        return originalVolume;
    }

    public void setOriginalVolume(int originalVolume) {
        this.originalVolume = originalVolume;
    }

    public int getStepDownIncrement() {
        return stepDownIncrement;
    }

    public void setStepDownIncrement(int stepDownIncrement) {
        this.stepDownIncrement = stepDownIncrement;
    }

    public int getStepUpIncrement() {
        return stepUpIncrement;
    }

    public void setStepUpIncrement(int stepUpIncrement) {
        this.stepUpIncrement = stepUpIncrement;
    }
}
