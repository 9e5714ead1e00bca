/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
	float getWidth();

	float getHeight();
}
