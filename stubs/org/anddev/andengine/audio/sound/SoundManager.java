// Stand-in for AndEngine (GLES1): the sound pool's owner; no sound is decoded, so it keeps nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
