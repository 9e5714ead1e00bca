/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity;

import java.util.ArrayList;

/** A node of the scene tree; x and y are its top left corner. Nothing is drawn. */
public class Entity implements IEntity {
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private IEntity mParent;
	private Object mUserData;
	private boolean mIgnoreUpdate;
	private float mX, mY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(final IEntity pParent) {
		mParent = pParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/**
	 * Unlike AndEngine, which throws when the entity already has a parent, this stub adds it
	 * anyway, so an entity attached twice ends up in two child lists.
	 */
	public void attachChild(final IEntity pEntity) {
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(final Object pUserData) {
		mUserData = pUserData;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		setColor(pRed, pGreen, pBlue, mAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Only the children are updated here, whereas AndEngine's Entity first runs its entity
	 * modifiers and update handlers.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
