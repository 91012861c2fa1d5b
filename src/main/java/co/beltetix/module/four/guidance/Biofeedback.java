/*
 * Loads sound resources into a SoundPool and maps caller-chosen indexes to the pool's sound IDs;
 * initSounds must run before addSound.
 */
package co.beltetix.module.four.guidance;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Biofeedback {

    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private Context mContext;

    public void initSounds(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
    }

    public void addSound(int index, int soundId) {
        // Reusing an index replaces its earlier mapping.
        mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
    }
}
