/*
 * Static audio controller used for all music and sound playback. Clips are fetched from
 * ResourceManager by path, so they must be loaded there first. Every Music started through
 * playMusic or playEffect is recorded in musicMap, which lets the pause, resume and stop-all calls
 * reach it later. The isPlay flag acts as a global mute: while it is false, no play or resume call
 * starts audio.
 */
package org.welnetia.framework;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 声音控制
 *
 */
public class AudioEngine {

	/**
	 * Holds every Music started through this class, keyed by path. Both background music and
	 * effects go in here.
	 */
	private static HashMap<String, Music> musicMap = new HashMap<String, Music>();
	private static HashMap<String, Sound> soundMap = new HashMap<String, Sound>();

	private AudioEngine() {

	}

	/**
	 * Global on/off switch that every play and resume call checks.
	 */
	private static boolean isPlay = true;

	/**
	 * Turning audio off pauses everything. Turning it back on resumes nothing; the caller has to
	 * call resumeAllMusic or resumeAllEffect.
	 */
	public static void setIsPlay(boolean isPlay) {
		AudioEngine.isPlay = isPlay;
		if (!isPlay) {
			pauseAllEffect();
			pauseAllMusic();
		}
	}

	public static boolean getIsPlay() {
		return isPlay;
	}

	/**
	 * Loading goes through ResourceManager. Any get call before loading completes is served by
	 * ResourceManager as well.
	 */
	public static <T> void load(String pathName, Class<T> type) {
        ResourceManager.load(pathName, type);
	}

	public static <T> T get(String pathName, Class<T> type) {
		return ResourceManager.get(pathName, type);
	}

	// music
	public static void playMusic(String pathName) {
		Music backMusic = get(pathName, Music.class);
		// A track that is already playing is left alone, so calling this again does not restart
		// it.
		if (isPlay && backMusic != null && !backMusic.isPlaying()) {
			backMusic.play();
			musicMap.put(pathName, backMusic);
		}
	}

	public static void playMusic(String pathName, boolean isLoop) {
		Music backMusic = get(pathName, Music.class);
		if (isPlay && backMusic != null && !backMusic.isPlaying()) {
			backMusic.setLooping(isLoop);
			backMusic.play();
			musicMap.put(pathName, backMusic);
		}
	}

	/**
	 * The track stays in musicMap after stopping, so a later resumeAllMusic starts it playing
	 * again.
	 */
	public static void stopMusic(String pathName) {
		Music backMusic = get(pathName, Music.class);
		if (backMusic != null && backMusic.isPlaying()) {
			backMusic.stop();
		}
	}

	public static void resumeMusic(String pathName) {
		Music backMusic = get(pathName, Music.class);
		if (isPlay && backMusic != null && !backMusic.isPlaying()) {
			backMusic.play();
		}
	}

	public static void pauseMusic(String pathName) {
		Music backMusic = get(pathName, Music.class);
		if (backMusic != null && backMusic.isPlaying()) {
			backMusic.pause();
		}
	}

	// 音效 与musicmap关联
	public static void playEffect(String pathName) {
		// Effects are played as Music and go into musicMap, so pauseAllMusic and stopAllMusic
		// affect them too. Unlike playMusic, there is no isPlaying check here.
		Music sound = get(pathName, Music.class);
		if (isPlay && sound != null) {
			sound.play();
			musicMap.put(pathName, sound);
		}
	}

	public static void playEffect(String pathName, float volume) {
		Music sound = get(pathName, Music.class);
		if (isPlay && sound != null) {
			sound.setVolume(volume);
			sound.play();
			musicMap.put(pathName, sound);
		}
	}

	// /////all
	public static void pauseAllMusic() {
		Iterator<Map.Entry<String, Music>> set = musicMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Music> entry = set.next();
			Music music = entry.getValue();
			if (music.isPlaying()) {
				music.pause();
			}
		}
	}

	/**
	 * Plays every tracked Music that is not currently playing. That includes tracks that were
	 * stopped individually, not only paused ones.
	 */
	public static void resumeAllMusic() {
		Iterator<Map.Entry<String, Music>> set = musicMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Music> entry = set.next();
			Music music = entry.getValue();
			if (isPlay && !music.isPlaying()) {
				music.play();
			}
		}
	}

	public static void stopAllMusic() {
		Iterator<Map.Entry<String, Music>> set = musicMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Music> entry = set.next();
			Music music = entry.getValue();
			if (music.isPlaying()) {
				music.stop();
			}
		}
		// Once cleared, later pause or resume-all calls no longer reach these tracks until they
		// are played again.
		musicMap.clear();
	}

	public static void stopAllEffect() {
		Iterator<Map.Entry<String, Sound>> set = soundMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Sound> entry = set.next();
			Sound sound = entry.getValue();
			if (sound != null) {
				sound.stop();
			}
		}
		soundMap.clear();
	}

	/**
	 * Covers only entries in soundMap. Effects started through playEffect live in musicMap
	 * instead.
	 */
	public static void pauseAllEffect() {
		Iterator<Map.Entry<String, Sound>> set = soundMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Sound> entry = set.next();
			Sound sound = entry.getValue();
			if (sound != null) {
				sound.pause();
			}
		}
	}

	public static void resumeAllEffect() {
		Iterator<Map.Entry<String, Sound>> set = soundMap.entrySet().iterator();
		while (set.hasNext()) {
			Map.Entry<String, Sound> entry = set.next();
			Sound sound = entry.getValue();
			if (isPlay && sound != null) {
				sound.resume();
			}
		}
	}

	/**
	 * Drops the references only; the clips are neither stopped nor disposed.
	 */
	public static void clear() {
		soundMap.clear();
		musicMap.clear();
	}
}
