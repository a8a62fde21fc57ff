/*
 * Loads forty raw audio resources into a SoundPool and plays or stops them by index. The
 * constructor creates the pool and reads the current music-stream volume once. fillsound must then
 * run before playanimalsound, which plays the clip stored at a position in sound_array and
 * remembers its stream ID so that stopsound can match it.
 */
package com.calledor.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.calledor.kidslearnbodypart.R;

public class Fillsounds {
	
	/**
	 * Holds the SoundPool sound IDs that fillsound stores; valid positions are 0 to 39.
	 */
	public  int[] sound_array = new int[40];
	public SoundPool sounds;
	
	int streamId;
	
	int sound_animal;
	
	int sound_comp;
	
	int sound_priv;
	int streamID_animal;
	float volume;
	AudioManager am;
	public Fillsounds(Context context){ 
	// Up to 47 streams may play at once on the music stream; the last argument is the sample-rate
	// converter quality.
	sounds = new SoundPool(47, AudioManager.STREAM_MUSIC , 0);
	
	am= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	// Read only once here, so later changes to the device volume do not reach play calls.
	volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	
	}
	public void fillsound(Context context){
		
		
		// SoundPool.load returns an ID before the clip has finished loading, and each index keeps
		// the ID of the resource named on its line.
		sound_array[0] = sounds.load(context,R.raw.chin,1);
		sound_array[1] = sounds.load(context,R.raw.ear,1);
		sound_array[2] = sounds.load(context,R.raw.eye,1);
		sound_array[3] = sounds.load(context,R.raw.hair,1);
		sound_array[4] = sounds.load(context,R.raw.head,1);
		sound_array[5] = sounds.load(context,R.raw.legs,1);
		sound_array[6] = sounds.load(context,R.raw.lips,1);
		sound_array[7] = sounds.load(context,R.raw.nose,1);
		sound_array[8] = sounds.load(context,R.raw.stomach,1);
		sound_array[9] = sounds.load(context,R.raw.tongue,1);
		sound_array[10] = sounds.load(context,R.raw.cheek,1);
		sound_array[11] = sounds.load(context,R.raw.face,1);
		sound_array[12] = sounds.load(context,R.raw.fingers,1);
		sound_array[13] = sounds.load(context,R.raw.hand,1);
		sound_array[14] = sounds.load(context,R.raw.mouth,1);
		sound_array[15] = sounds.load(context,R.raw.neck,1);
		sound_array[16] = sounds.load(context,R.raw.shoulder,1);
	    sound_array[17] = sounds.load(context,R.raw.teeth,1);
	    sound_array[18] = sounds.load(context,R.raw.thumb,1);
	    sound_array[19] = sounds.load(context,R.raw.toes,1);
	    
	    sound_array[20] = sounds.load(context,R.raw.backbody,1);
	    sound_array[21] = sounds.load(context,R.raw.chest,1);
	    sound_array[22] = sounds.load(context,R.raw.elbow,1);
	    sound_array[23] = sounds.load(context,R.raw.eyebrows,1);
	    sound_array[24] = sounds.load(context,R.raw.forearm,1);
	    sound_array[25] = sounds.load(context,R.raw.forehead,1);
	    sound_array[26] = sounds.load(context,R.raw.knee,1);
	    sound_array[27] = sounds.load(context,R.raw.palm,1);
	    sound_array[28] = sounds.load(context,R.raw.upperarm,1);
	    sound_array[29] = sounds.load(context,R.raw.waist,1);
	    
	    sound_array[30] = sounds.load(context,R.raw.ankle,1);
	    sound_array[31] = sounds.load(context,R.raw.belly,1);
	    sound_array[32] = sounds.load(context,R.raw.calf,1);
	    sound_array[33] = sounds.load(context,R.raw.foot,1);
	    sound_array[34] = sounds.load(context,R.raw.eyelash,1);
	    sound_array[35] = sounds.load(context,R.raw.heel,1);
	    sound_array[36] = sounds.load(context,R.raw.lowerleg,1);
	    sound_array[37] = sounds.load(context,R.raw.thigh,1);
	    sound_array[38] = sounds.load(context,R.raw.trunk,1);
	    sound_array[39] = sounds.load(context,R.raw.wrist,1);

	}
	
	
	public int playanimalsound(int position ){
		
    	Log.d("In playanimalsound soind_id="+sound_array[position],"***");
    	// Plays at priority 1, with no loop (0) and normal rate 1.0; the returned stream ID
    	// overwrites the one that stopsound checks.
    	streamID_animal=sounds.play(sound_array[position],volume, volume, 1,0,1.0f);
    	Log.d("In playanimalsound streamID_animal="+streamID_animal,"***");
		return streamID_animal;
	}

	/**
	 * Any other ID, such as one from an earlier play call, is ignored and that stream keeps
	 * playing.
	 */
	public void stopsound(int streamId) {
		// only stop the stream that was last started here
		if (streamID_animal== streamId)
sounds.stop(streamId);

		
	}

	
}
