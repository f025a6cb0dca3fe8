/*
 * Holds the game's shared settings and progress in static fields, so there is one copy for the
 * whole process and no instance is needed.
 */
package com.galtetix.fruitssplash.model;

import com.badlogic.gdx.utils.Array;

public class Context {

    public static int type;

    public static final int TYPE_CHALLENGE = 0;

    public static final int TYPE_PUZZLE = 1;

    public static int currentLevel;

    public static boolean musicOn;

    public static boolean soundOn;

    public static int challengeBestScore;

    public static Array<Integer> worldPassLevelCountList;

    /**
     * Outer index is the world and inner index is the level, the same nesting Record parses.
     */
    public static Array<Array<Integer>> levelBestScore;

    public static Array<Array<LevelState>> levelStateList;

    /**
     * Starts at 50 until reassigned.
     */
    public static int maxMoveStep = 50;

    public static int worldSelectPanelIndex;

    public static Array<Integer> levelPanelIndexList;

}
