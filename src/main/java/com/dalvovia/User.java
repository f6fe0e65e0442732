/*
 * A mutable player record holding scores, stars, bonus charges, and per-level values keyed by
 * level number.
 */
package com.dalvovia;

import java.util.HashMap;

public class User {

    public int classicRecord;
    public int score;
    public int stars;
    public int splits;
    public int traps;
    public HashMap<Integer, Integer> levels = new HashMap<Integer, Integer>();
}
