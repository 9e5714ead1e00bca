/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

/** Each update runs the update handlers, then the children; reset and the detaches keep the handlers. */
public class Scene extends Entity {
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Scene() {
		super(0, 0);
	}

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(final Background pBackground) {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** This project opens no child scene, so there is none to clear. */
	public void clearChildScene() {
	}

	/**
	 * Only clears ignore-update; AndEngine's reset also restores colour, rotation and children.
	 */
	public void reset() {
		setIgnoreUpdate(false);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
