/*
 * Plays one background track at a time through MediaPlayer and short effects through a SoundPool
 * that loads 34 sounds up front. loopSoundIndex records which track is looping, so
 * WallBreakerActivity can restart it after pausing: setStop keeps the index, while stop() clears
 * it.
 */
package com.syvebex.hometown.heroes;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundPlayer {
    MediaPlayer mp;
    SoundPool sPool;
    Context cont;
    int loopSoundIndex=-1;
    int loopEffectIndex=-1;
    /**
     * One stream id per effect index, kept so stop(i) can stop the stream that playEffectSound
     * last started for that index.
     */
    int[] streamID=new int[33+1];

    public SoundPlayer(Context mContext){
        this.cont = mContext;
        sPool = new SoundPool(33+1,AudioManager.STREAM_MUSIC,0);
        // Loads 34 consecutive raw resources by adding i to the first id, so the code needs those
        // resources to have consecutive ids in this order.
        for(int i=0;i<33+1;i++){
            sPool.load(cont, R.raw.mykorean_supermarket+i, 1);
        }
    }

    public void playBGMSound(int i,boolean isLoop){
        // Releases any current track first, so only one MediaPlayer is playing at a time.
        stop();
        mp=MediaPlayer.create(cont,R.raw.bgm_0_palace+i);
        mp.setLooping(isLoop);
        mp.setVolume(1f,1f);
        mp.start();

        if(isLoop){
            loopSoundIndex=i;
        }
    }

    public void playEffectSound(int i,int looping){
        // Plays loaded sound i+1 for index i; SoundPool treats looping -1 as endless and 0 as a
        // single play.
        streamID[i]=sPool.play(i+1,1f,1f,1,looping,1f);
    }

    public void stop(int i){
        loopEffectIndex=-1;
        sPool.stop(streamID[i]);
    }

    /**
     * Stops and releases the track but keeps loopSoundIndex, so a later resume can start the same
     * looping track again.
     */
    public void setStop(){
        try{
            if(mp!=null){
                mp.stop();
                mp.release();
            }
        }catch(Exception e){}
    }

    public void stop(){
        try{
            if(mp!=null){
                mp.stop();
                mp.release();
            }
        }catch(Exception e){}

        // Cleared so that callers checking for -1 will not restart this track.
        loopSoundIndex=-1;
    }
}
