/*
 * Lazily created singleton that plays sound effects by ID and one looping music track at a time.
 * Effects are looked up through GameState's resource on first play and cached until dispose. Music
 * is loaded by path, keeps a stored volume that is reapplied on play, and can be switched off,
 * which also pauses it.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

/**
 * 効果音とBGMの管理(シングルトン)
 * 効果音は GameResource のパスから最初の再生時に読み込む。
 */
public class SoundManager {
	private static SoundManager instance;

	/**
	 * Sounds keyed by ID, filled on first play and kept until dispose.
	 */
	private final IntMap<Sound> sounds = new IntMap<Sound>();
	private Music music;
	private String musicPath;
	private float musicVolume = 1.0f;
	private boolean soundOff;
	private boolean musicOff;

	public static SoundManager getInstance() {
		if (instance == null) instance = new SoundManager();
		return instance;
	}

	public void play(int id) {
		// While sound is off nothing is loaded either, so the first play after sound is switched
		// back on does the loading.
		if (soundOff) return;
		Sound sound = sounds.get(id);
		if (sound == null) {
			// Needs GameState's resource to be set; the file path comes from getSoundPath(id).
			sound = Gdx.audio.newSound(Gdx.files.internal(GameState.getInstance().getResource().getSoundPath(id)));
			sounds.put(id, sound);
		}
		sound.play();
	}

	/**
	 * BGMを読み込む(同じファイルなら読み込み直さない)
	 */
	public void loadMusic(String path) {
		// Calling again with the same file keeps the current track and its playback position.
		if (path.equals(musicPath)) return;
		// The previous track is disposed before the new one replaces it.
		if (music != null) music.dispose();
		music = Gdx.audio.newMusic(Gdx.files.internal(path));
		music.setLooping(true);
		music.setVolume(musicVolume);
		musicPath = path;
	}

	public void playMusic() {
		if (musicOff || music == null) return;
		music.setVolume(musicVolume);
		music.play();
	}

	/**
	 * 止まっているBGMを再開する
	 */
	public void startMusic() {
		// Skipped while music is already playing, so repeated calls restart nothing; with music
		// off or no track loaded, playMusic still refuses to play.
		if (!isPlayingMusic()) playMusic();
	}

	public void pauseMusic() {
		if (music != null) music.pause();
	}

	public boolean isPlayingMusic() {
		return music != null && music.isPlaying();
	}

	public void setMusicVolume(float volume) {
		musicVolume = volume;
		if (music != null) music.setVolume(volume);
	}

	public void setSoundOff(boolean off) {
		soundOff = off;
	}

	public boolean isSoundOff() {
		return soundOff;
	}

	public void setMusicOff(boolean off) {
		musicOff = off;
		// Switching music back on does not restart it; a later playMusic or startMusic call does.
		if (off) pauseMusic();
	}

	public void dispose() {
		for (Sound s : sounds.values()) s.dispose();
		if (music != null) music.dispose();
		// Clearing the instance makes the next getInstance build a fresh manager with nothing
		// loaded.
		instance = null;
	}
}
