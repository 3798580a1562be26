// Stand-in for AndEngine (GLES1): a plain engine with no OpenGL that draws nothing.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
