package com.valnonix.cajabolas;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's part that Robolectric leaves out: a device reports each finished load to the pool's
 * listener, and MainActivity.playMusic waits for that report.
 */
@Implements(SoundPool.class)
public class LoadedSoundPoolShadow extends ShadowSoundPool {
	@Implementation
	protected int load(Context context, int resId, int priority) {
		int soundId = super.load(context, resId, priority);
		notifyResourceLoaded(resId, true);
		return soundId;
	}
}
