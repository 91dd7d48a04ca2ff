/*
 * Plays one looping background track from a started service driven by intents. Each static helper
 * starts the service with an action code, onStartCommand applies that code to the single
 * MediaPlayer made in onCreate, and closeMusic stops the service so that onDestroy releases the
 * player. A later openMusic then creates a fresh service and player.
 */
package com.prilevio.vehicleservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 路书背景音乐：open从头播放，start继续，pause暂停，close停止服务并释放
 */
public class MusicService extends Service {
    private static final String ACTION = "ACTION";
    private static final int OPEN = 0;
    private static final int START = 1;
    private static final int PAUSE = 2;

    private MediaPlayer mPlayer;

    public static void openMusic(Context context) {
        send(context, OPEN);
    }

    public static void startMusic(Context context) {
        send(context, START);
    }

    public static void pauseMusic(Context context) {
        send(context, PAUSE);
    }

    public static void closeMusic(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }

    private static void send(Context context, int action) {
        context.startService(new Intent(context, MusicService.class).putExtra(ACTION, action));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // null when the audio cannot be opened: the screen then plays without music
        mPlayer = MediaPlayer.create(this, R.raw.road_book_music);
        if (mPlayer != null) {
            mPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without the extra is treated as a pause.
        int action = intent.getIntExtra(ACTION, PAUSE);
        if (mPlayer == null) {
            return START_NOT_STICKY;
        } else if (action == OPEN) {
            // Rewinding first makes open restart the track from the beginning, even after a pause
            // partway through.
            mPlayer.seekTo(0);
            mPlayer.start();
        } else if (action == START) {
            mPlayer.start();
        } else if (mPlayer.isPlaying()) {
            // The isPlaying check means pause is only called on a player that is currently
            // playing.
            mPlayer.pause();
        }
        // START_NOT_STICKY: after killing the service, the system does not recreate it on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
