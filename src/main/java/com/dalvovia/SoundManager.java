/*
 * Plays a sound by name from the shared asset manager's "sounds/NAME.wav" entries; the sound must
 * already be loaded.
 */
package com.dalvovia;

import com.badlogic.gdx.audio.Sound;

public class SoundManager {

    private static SoundManager instance;

    public static SoundManager getInstance() {
        if(instance == null)
            instance = new SoundManager();
        return instance;
    }

    public void play(String name) {
        Assets.getInstance().manager.get("sounds/" + name + ".wav", Sound.class).play();
    }
}
