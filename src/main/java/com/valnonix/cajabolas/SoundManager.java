/*
 * Wraps an Android SoundPool with a stored playback rate and a master volume split into left and
 * right levels by a balance value. load queues a resource and returns its sample id at once; the
 * pool's completion callback records each sample's status so that isLoaded can report when it is
 * ready. play and playLoop start streams at the stored levels and return stream ids for stop,
 * pause, resume and per-stream volume calls.
 */
package com.valnonix.cajabolas;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Hashtable;

import org.andengine.util.debug.Debug;

public class SoundManager {
	private float rate = 1.0f;
	private float masterVolume = 1.0f;
	private float leftVolume = 1.0f;
	private float rightVolume = 1.0f;
	/**
	 * Below 1.0 the right side is scaled by balance; from 1.0 up the left side is scaled by 2
	 * minus balance; 1.0 gives equal sides. The default of 0.5 plays the right side at half the
	 * left level.
	 */
	private float balance = 0.5f;
 
	private SoundPool sndPool;
	private Context pContext;
	/**
	 * Keyed by sample id as text, holding the load status reported by the pool's callback.
	 */
	private Hashtable<String, String> loadedStatus;
	
	@SuppressWarnings({ "deprecation" })
	public SoundManager(Context appContext) {
		// Up to 16 simultaneous streams on the system stream type, with quality 0.
		sndPool = new SoundPool(16, AudioManager.STREAM_SYSTEM, 0);
		pContext = appContext;
		
		loadedStatus = new Hashtable<String,String>();
		
		sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool,
					int sampleId, int status) {
				loadedStatus.put(String.valueOf(sampleId), String.valueOf(status));
			}
		});
    }
	
	// Returns whether the sound ID is loaded and ready to play
	public boolean isLoaded(int sound_id) {
		if ( loadedStatus.containsKey(String.valueOf(sound_id)) == false ) return false;
		int status = Integer.parseInt(loadedStatus.get(String.valueOf(sound_id)));
		// SoundPool reports status 0 for a successful load; any other status, or no report yet,
		// counts as not loaded.
		return status == 0;
	}
    
	// load a sound by its resource number. returns the sound id.
    public int load(int snd) {
        
        // Priority 1; returns before the pool has finished decoding.
        int sound_id = sndPool.load(pContext, snd, 1);
        
        return sound_id;
    }
    
    public int play(int sound_id) {
        
        // Stays -1 if the pool call throws.
        int stream_id = -1;
        
        try {
             // Priority 1, and loop 0 plays the sound once.
             stream_id = sndPool.play(sound_id, leftVolume, rightVolume, 1, 0, rate);
        }
        catch (Exception e) {
        	Debug.e(e);
        }
        
        return stream_id;
    }
    
    public int play(int sound_id, float vol) {
        
    	int stream_id = play(sound_id);
    	// The stream's own volume is set only after it starts, so it begins at the stored levels.
    	setVolume(stream_id, vol);
    	return stream_id;
    }

    public int playLoop(int sound_id) {
        
        int stream_id = -1;
        
        try {
             // A loop count of -1 repeats until the stream is stopped.
             stream_id = sndPool.play(sound_id, leftVolume, rightVolume, 1, -1, rate);
        }
        catch (Exception e) {
        	Debug.e(e);
        }
        
        return stream_id;
    }
    
    public int playLoop(int sound_id, float vol) {
        
    	int stream_id = playLoop(sound_id);
    	setVolume(stream_id, vol);
    	return stream_id;
    }

    public void stop(int stream_id) {
        try {
            sndPool.stop(stream_id);
        }
        catch (Exception e) {
        	Debug.e(e);
        }
    }
    
    public void pause(int stream_id) {
        sndPool.pause(stream_id);
    }
    
    public void resume(int stream_id) {
        sndPool.resume(stream_id);
    }
    
    public void setVolume(float vol) {
    	
    	masterVolume = vol;
    	
    	// Example: setVolume(0.5) at the default balance stores 0.5 left and 0.25 right. Only
    	// streams started afterwards use the new levels.
    	leftVolume = getLeftVolume(vol);
    	rightVolume = getRightVolume(vol);
    }
    
    public float getLeftVolume(float vol) {
    	if(balance < 1.0f) {
    		return vol;
    	}else{
    		return vol * (2.0f - balance);
    	}
    }
    
    public float getRightVolume(float vol) {
    	if(balance < 1.0f) {
    		return vol * balance;
    	}else{
    		return vol;
    	}
    }
    
    public void setVolume(int stream_id, float vol) {
        // Splits vol by the current balance, independent of the master volume.
        sndPool.setVolume(stream_id, 
        			    getLeftVolume(vol), getRightVolume(vol));
    }
    
    public void setSpeed(float speed) {
    	rate = speed;
    	
    	// Clamped to the range 0.01 to 2: setSpeed(3) gives 2.0 and setSpeed(0) gives 0.01.
    	if(rate < 0.01f) rate = 0.01f;
    	if(rate > 2f) rate = 2.0f;
    }
    
    public void setBalance(float balVal) {
    	balance = balVal;
    	// Reapplies the master volume so the stored left and right levels follow the new balance.
    	setVolume(masterVolume);
    }
    
    public void unloadAll() {
        // Releases the whole pool at once rather than unloading one sample at a time.
        sndPool.release(); 
    }
    
    public void unload(int sound_id) {
    	sndPool.unload(sound_id);
    }
}
