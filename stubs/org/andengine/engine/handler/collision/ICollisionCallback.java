/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.engine.handler.collision;

import org.andengine.entity.shape.IShape;

public interface ICollisionCallback {
	boolean onCollision(IShape pCheckShape, IShape pTargetShape);
}
