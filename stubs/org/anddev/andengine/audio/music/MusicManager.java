// Stand-in for AndEngine (GLES1): the music players' owner; no music is decoded, so it keeps
// nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
