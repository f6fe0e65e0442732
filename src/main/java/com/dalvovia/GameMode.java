/*
 * Play modes; in BRICKS, breaking every block wins the turn.
 */
package com.dalvovia;

public enum GameMode {
    BRICKS, CLASSIC, BALLS_100
}
