package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for initialisation of and playing the sounds.
 */
public class Sounds {

    /**
     * Priority for the less important sounds.
     */
    private static final int LOW_PRIORITY = 10;

    /**
     * Priority for the more important sounds.
     */
    private static final int MEDIUM_PRIORITY = 20;

    /**
     * Priority for the most important sounds.
     */
    private static final int HIGH_PRIORITY = 30;

    /**
     * Maximum number of play streams in the pool.
     */
    private static final int MAX_STREAMS = 3;

    private static final String SOUND_PUT_LETTER = "putLetter";

    private static final String SOUND_REMOVE_LETTER = "removeLetter";

    private static final String SOUND_MOVE_CURSOR = "moveCursor";

    private static final String SOUND_SHOW_POPUP = "showPopup";

    private static final String SOUND_CORRECT_ANSWER = "correctAnswer";

    private static final String SOUND_CLOSE_ANSWER = "closeAnswer";

    private static final String SOUND_WRONG_ANSWER = "wrongAnswer";

    private static final String SOUND_USE_HINT = "useHint";

    private static final String SOUND_EARN_HINT = "earnHint";

    private static final String SOUND_LEVEL_COMPLETED = "levelCompleted";

    private static final String SOUND_GAME_COMPLETED = "gameCompleted";

    /**
     * Maps sound names to the ids returned by SoundPool.load. A name whose load failed is absent,
     * and play then logs it and skips it.
     */
    private static Map<String, Integer> sounds = new HashMap<>();

    private static SoundPool soundPool;

    private static AudioManager audioManager;

    /**
     * Initialises sounds and stores them in the internal map.
     *
     * @param context Android application context
     */
    public static void initSounds(Context context) {
        // The pool must exist before loadSound runs. Each call builds a new pool and overwrites
        // the ids in the map.
        createSoundPool();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        loadSound(context, SOUND_PUT_LETTER, R.raw.button_click);
        loadSound(context, SOUND_REMOVE_LETTER, R.raw.button_delete);
        loadSound(context, SOUND_MOVE_CURSOR, R.raw.hole_click);
        loadSound(context, SOUND_SHOW_POPUP, R.raw.popup);
        loadSound(context, SOUND_CORRECT_ANSWER, R.raw.correct_answer);
        loadSound(context, SOUND_CLOSE_ANSWER, R.raw.close_answer);
        loadSound(context, SOUND_WRONG_ANSWER, R.raw.wrong_answer);
        // Using and earning a hint share one resource. It is loaded twice, once for each id.
        loadSound(context, SOUND_USE_HINT, R.raw.hint);
        loadSound(context, SOUND_EARN_HINT, R.raw.hint);
        loadSound(context, SOUND_LEVEL_COMPLETED, R.raw.level_completed);
        loadSound(context, SOUND_GAME_COMPLETED, R.raw.game_completed);
    }

    /**
     * Toggles sounds and returns the current sounds state.
     *
     * @return state of sounds
     */
    public static boolean toggleSounds() {
        return toggleSounds(!GameState.isSoundsOn());
    }

    /**
     * Toggles sounds depending on the passed parameter and returns the current sounds state.
     *
     * @param soundsOn state of sounds to set
     * @return state of sounds
     */
    public static boolean toggleSounds(boolean soundsOn) {
        // The state is read back after setting it. Turning sound on plays the earn-hint sound as
        // confirmation; turning it off plays nothing, because play checks the same flag.
        GameState.setSoundsOn(soundsOn);

        if (GameState.isSoundsOn()) {
            playEarnHint();
        }
        return GameState.isSoundsOn();
    }

    private static void loadSound(Context context, String soundName, int soundResId) {
        try{
            // SoundPool.load returns at once and decodes in the background, so a sound played
            // right after init may not be heard.
            sounds.put(soundName, soundPool.load(context, soundResId, 1));
        } catch (Exception e){
            GoogleAnalyticsUtils.trackBug("Failed to load sound %s",soundName,e);
        }
    }

    private static void createSoundPool() {
        createNewSoundPool();
    }

    private static void createNewSoundPool() {
        // Marked as game sound effects. Their volume is still scaled by the media stream level in
        // play.
        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attrs).build();
    }

    @SuppressWarnings("deprecation")
    private static void createOldSoundPool() {
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Plays a sound with the specified priority.
     *
     * @param soundName     name of the sound
     * @param soundPriority priority of the sound
     */
    private static void play(String soundName, int soundPriority) {
        if (GameState.isSoundsOn()) {
            try {
                // The cast makes this a float division: level 7 of 15 gives about 0.47 rather than
                // an integer 0. Effects follow the media volume.
                float streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Integer soundId = sounds.get(soundName);
                if (soundId == null){
                    Logger.log("Sound not loaded "+soundName);
                    return;
                }
                // With MAX_STREAMS at 3, a higher priority wins a stream when all streams are
                // busy. Loop 0 plays the sound once, and rate 1 is normal speed.
                soundPool.play(soundId, streamVolume, streamVolume, soundPriority, 0, 1f);
            } catch (Exception e){
                // If initSounds has not run, the null manager or pool fails here, and the failure
                // is only tracked.
                GoogleAnalyticsUtils.trackBug("Failed to play sound %s",soundName,e);
            }

        }
    }

    /**
     * Plays the put letter sound.
     */
    public static void playPutLetter() {
        play(SOUND_PUT_LETTER, LOW_PRIORITY);
    }

    /**
     * Plays the remove letter sound.
     */
    public static void playRemoveLetter() {
        play(SOUND_REMOVE_LETTER, LOW_PRIORITY);
    }

    /**
     * Plays the move cursor to the next letter sound.
     */
    public static void playMoveCursor() {
        play(SOUND_MOVE_CURSOR, LOW_PRIORITY);
    }

    /**
     * Plays the show popup or click button sound.
     */
    public static void playShowPopup() {
        play(SOUND_SHOW_POPUP, LOW_PRIORITY);
    }

    public static void playButton() {
        playShowPopup();
    }

    /**
     * Plays the correct answer sound.
     */
    public static void playCorrectAnswer() {
        play(SOUND_CORRECT_ANSWER, MEDIUM_PRIORITY);
    }

    /**
     * Plays the close answer sound.
     */
    public static void playCloseAnswer() {
        play(SOUND_CLOSE_ANSWER, MEDIUM_PRIORITY);
    }

    /**
     * Plays the wrong answer sound.
     */
    public static void playWrongAnswer() {
        play(SOUND_WRONG_ANSWER, MEDIUM_PRIORITY);
    }

    /**
     * Plays the use hint sound.
     */
    public static void playUseHint() {
        play(SOUND_USE_HINT, MEDIUM_PRIORITY);
    }

    /**
     * Plays the earn hint sound.
     */
    public static void playEarnHint() {
        play(SOUND_EARN_HINT, MEDIUM_PRIORITY);
    }

    /**
     * Plays the level completed sound.
     */
    public static void playLevelCompleted() {
        play(SOUND_LEVEL_COMPLETED, HIGH_PRIORITY);
    }

    /**
     * Plays the game completed sound.
     */
    public static void playGameCompleted() {
        play(SOUND_GAME_COMPLETED, HIGH_PRIORITY);
    }
}
