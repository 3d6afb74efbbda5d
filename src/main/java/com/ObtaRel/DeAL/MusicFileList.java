/*
 * Keeps one process-wide list of MusicFile entries and acts as the MediaPlayer's listener for
 * preparation, completion, errors and info. The constructor registers this object for all four
 * events on the given player. Every instance reads and writes the same static list, so a file
 * added through one instance is seen by all.
 */
package com.ObtaRel.DeAL;

import android.media.MediaPlayer;

import java.util.ArrayList;

class MusicFileList implements MediaPlayer.OnCompletionListener , MediaPlayer.OnErrorListener , MediaPlayer.OnInfoListener ,MediaPlayer.OnPreparedListener{
    /**
     * Static, so it is shared by all instances; it stays null until the first constructor runs, so
     * the accessors below need an instance to have been built first.
     */
    private static ArrayList<MusicFile> mMediaFiles;

    public MusicFileList( MediaPlayer mp) {
        // The shared list is made once, so files added through an earlier instance stay.
        if (mMediaFiles == null) mMediaFiles = new ArrayList<MusicFile>();
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnPreparedListener(this);
    }

    //OnPrepared
    public void onPrepared(MediaPlayer mp) {
        System.out.println("MediaPlayer prepared.");
    }

    //OnCompletion
    public void onCompletion(MediaPlayer mp) {
        // When a track finishes, playback is handed to Audio.musicPlayerPlay().
        Audio.musicPlayerPlay();
    }

    //Error
    public boolean onError(MediaPlayer mp, int whatError, int extra) {
        if (whatError == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            System.out.println("MediaPlayer MEDIA_ERROR_SERVER_DIED");
        } else if (whatError == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            System.out.println("MediaPlayer MEDIA_ERROR_UNKNOWN");
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with a call
        // to onCompletion.
        return true;
    }

    //InfoListener
    public boolean onInfo(MediaPlayer mp, int mpInfo, int extra) {
        if (mpInfo == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
            System.out.println("Media.Player MEDIA_INFO_BAD_INTERLEAVING");
        } else if (mpInfo == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            System.out.println("Media.Player MEDIA_INFO_NOT_SEEKABLE");
        } else if (mpInfo == MediaPlayer.MEDIA_INFO_UNKNOWN) {
            System.out.println("Media.Player MEDIA_INFO_UNKNOWN");
        } else if (mpInfo == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
            System.out.println("Media.Player MEDIA_INFO_VIDEO_TRACK_LAGGING");
        } else if (mpInfo == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
            System.out.println("Media.Player MEDIA_INFO_METADATA_UPDATE");
        }
        return true;
    }

    public int Size() {
        return mMediaFiles.size();
    }

    public  MusicFile  Get(int index) {
        // An index outside 0..Size()-1 throws IndexOutOfBoundsException.
        return mMediaFiles.get(index);
    }

    public void Add(MusicFile file) {
        mMediaFiles.add(file);
    }

    public boolean isEmpty(){return mMediaFiles.isEmpty();}
    /**
     * Removing an entry shifts every later entry down by one index, so indexes held by callers
     * move as well.
     */
    public  void Remove(int index){
        mMediaFiles.remove(index);
    }
}
