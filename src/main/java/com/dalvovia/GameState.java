/*
 * Phases of a turn, stored in GameData.gameState and checked by screens, timers and the preview.
 */
package com.dalvovia;

public enum GameState {
    PREVIEW, PAUSE, TOUCHED, READY, PLAY, BALLS_RETURNING, WIN_WITH_EXPLOSION, WIN, LOSE
}
