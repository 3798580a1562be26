// Replacement for AndEngine's Box2D extension, handing on to libGDX Box2D: the list of connectors
// that the physics world moves after each step.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.size(); i++) {
			this.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}

	/** The connector of the shape, or null when it has none. */
	public PhysicsConnector findPhysicsConnectorByShape(final Shape pShape) {
		for (int i = 0; i < this.size(); i++) {
			final PhysicsConnector physicsConnector = this.get(i);
			if (physicsConnector.getShape() == pShape) {
				return physicsConnector;
			}
		}
		return null;
	}

	/** The body connected to the shape, or null when it has none. */
	public Body findBodyByShape(final Shape pShape) {
		final PhysicsConnector physicsConnector = this.findPhysicsConnectorByShape(pShape);
		return physicsConnector == null ? null : physicsConnector.getBody();
	}
}
