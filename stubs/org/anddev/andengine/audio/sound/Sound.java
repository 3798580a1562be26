// Stand-in for AndEngine (GLES1): a sound effect; nothing is heard, it only counts its plays.
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
