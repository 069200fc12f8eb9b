/*
 * Plays the game's audio: a looping title song through a MediaPlayer, and short effects through a
 * SoundPool. The constructor builds the pool for the running API level, then loads one effect per
 * index constant into soundIds, so play(t) finds the pool id by the same constant. The title song
 * is tracked by the titelSongOngoing flag. playTitelSong starts it once, speedUpTitelSong raises
 * its rate only while it runs, and stopTitelSong pauses it and resets the rate.
 */
package com.mellelio.traffic.traffic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class xGameSound {
    public static final String TAG = "xGameSound";
    /**
     * Index constants into soundIds. SOUND_MAX is both the array length and the pool's stream
     * count, so a new sound needs an index below it.
     */
    public static final int GAMESOUND = 0;
    public static final int ITEM_DESTROY = 1;
    public static final int CRASH = 2;
    public static final int CONTROL_MENUIN = 3;
    public static final int EXPLOSION = 4;
    public static final int SOUND_MAX = 5;

    private static  xGameSound _instance;
    private Resources mRes;
    private Context mCtx;
    private static AudioManager mAudioManager;
    private static HashMap<Integer, Integer> mSoundPoolMap;


    SoundPool sp;
    public boolean titelSongOngoing = false;
    private float titelSongSpeed = 1;

    private AudioManager  audioManager;

    public MediaPlayer titelSound ;

    /**
     * Pool ids by sound constant. The GAMESOUND slot is never loaded and keeps 0.
     */
    int[] soundIds = new int[SOUND_MAX];



    public xGameSound(Resources  res, Context context) {
        mCtx = context;
        mRes = res;
        titelSound =  MediaPlayer.create(context, R.raw.trafficmainsong);

        createSoundPool();


        // SoundPool.load returns an id at once and decodes in the background, so a play right
        // after construction may not sound yet.
        for (int i= 0; i < SOUND_MAX; i++) {
            if (i == EXPLOSION) {
                soundIds[i] =  sp.load(mCtx, R.raw.explosion, 1);
            }
            else if (i == ITEM_DESTROY) {
                soundIds[i] =  sp.load(mCtx, R.raw.item, 1);
            }
            else if (i == CRASH) {
                soundIds[i] =  sp.load(mCtx, R.raw.crash, 1);
            }
            else if (i == CONTROL_MENUIN) {
                soundIds[i] =  sp.load(mCtx, R.raw.menuin, 1);
            }



        }


    }

    protected void createSoundPool() {
        // SoundPool.Builder exists from API 21; older devices take the deprecated constructor.
        if (Build.VERSION.SDK_INT >= 21 ) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }

    }

    @TargetApi(21)
    protected void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // SOUND_MAX streams, as the old pool has.
        sp = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(SOUND_MAX)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // Effects go to the music stream; the final 0 is the sample-rate quality argument.
        sp = new SoundPool(SOUND_MAX, AudioManager.STREAM_MUSIC, 0);
    }





    public void play(int t) {

        // t indexes soundIds directly; GAMESOUND is skipped because no effect was loaded into its
        // slot.
        if (t != GAMESOUND) {

            // Full volume on both sides, priority 1, no repeat, normal rate.
            sp.play(soundIds[t], 1, 1, 1, 0, 1);
        }
    }



    public void playTitelSong() {
        // The flag keeps a second call from restarting or reconfiguring a song that is already
        // playing.
        if (!titelSongOngoing) {
            Log.i(TAG, "playTitelSong");
            titelSongOngoing = true;
            titelSound.setVolume(0.5f, 0.5f);
             titelSound.setLooping(true);
            titelSound.start();
            // stopTitelSong set the speed back to 1; the player takes it again here.
            if (Build.VERSION.SDK_INT >= 23) {
                titelSound.setPlaybackParams(new PlaybackParams().setSpeed(titelSongSpeed));
            }
        }
    }
    public void stopTitelSong() {
        if (titelSongOngoing) {
            // pause keeps the position, so the next playTitelSong resumes there at speed 1.
            titelSound.pause();
            titelSongOngoing = false;
            titelSongSpeed = 1;
        }
    }

    public void speedUpTitelSong() {

        // PlaybackParams needs API 23; below that the rate never changes. Each call adds 0.1 while
        // the speed is under 3, so from 1 about twenty calls reach the cap, and float steps may
        // end slightly past 3.
        if (Build.VERSION.SDK_INT >= 23) {
            if (titelSongOngoing && titelSongSpeed < 3) {
                titelSongSpeed += 0.1f;
                PlaybackParams pp = new PlaybackParams();
                pp.setSpeed(titelSongSpeed);
                titelSound.setPlaybackParams(pp);
            }

        }
    }



}
