/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	IEntity getParent();

	void setParent(IEntity pParent);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void onUpdate(float pSecondsElapsed);
}
