// Stand-in for AndEngine (GLES1): a music track; nothing is heard, it only keeps whether it plays.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/** Nothing ends, so there is nothing to loop. */
	public void setLooping(final boolean pLooping) {
	}
}
