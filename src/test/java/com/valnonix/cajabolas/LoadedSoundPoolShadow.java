package com.valnonix.cajabolas;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's part that Robolectric leaves out: a device reports each finished load to the pool's
 * listener, and MainActivity.playMusic waits for that report. The stream calls that Robolectric's
 * shadow drops are kept in calls, for the tests to read.
 */
@Implements(SoundPool.class)
public class LoadedSoundPoolShadow extends ShadowSoundPool {
	final List<String> calls = new ArrayList<String>();

	@Implementation
	protected int load(Context context, int resId, int priority) {
		// The load is reported at once, and as a success, so anything waiting on the listener goes
		// on within this same call.
		int soundId = super.load(context, resId, priority);
		notifyResourceLoaded(resId, true);
		return soundId;
	}

	@Implementation
	protected void stop(int streamId) {
		// These calls are only recorded, in order; the tests check the tail of this list.
		calls.add("stop " + streamId);
	}

	@Implementation
	protected void pause(int streamId) {
		calls.add("pause " + streamId);
	}

	@Implementation
	protected void resume(int streamId) {
		calls.add("resume " + streamId);
	}

	@Implementation
	protected void setVolume(int streamId, float leftVolume, float rightVolume) {
		// The volumes are written as Java floats, so 0.3 and 0.15 compare here as text.
		calls.add("volume " + streamId + " " + leftVolume + " " + rightVolume);
	}

	@Implementation
	protected boolean unload(int soundId) {
		calls.add("unload " + soundId);
		// Always reports success.
		return true;
	}

	@Implementation
	protected void release() {
		calls.add("release");
	}
}
