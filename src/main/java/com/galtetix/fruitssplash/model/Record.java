/*
 * Names the keys for saved values and converts the per-world progress lists to compact strings and
 * back. Items within a world are joined with commas and worlds with semicolons, so [[1,0,0],[2]]
 * becomes "1,0,0;2". Each parse method treats an empty string as nothing saved and builds defaults
 * for five worlds. Otherwise it rebuilds whatever shape the string holds, and a piece that is not
 * a number makes Integer.valueOf throw NumberFormatException.
 */
package com.galtetix.fruitssplash.model;

import com.badlogic.gdx.utils.Array;

public class Record {
    /**
     * Each key's string value is the same as its constant name.
     */
    public static final String COMPLETE_TIMES = "COMPLETE_TIMES";
    public static final String GAMEOVER_TIMES = "GAMEOVER_TIMES";
    public static final String PASS_LEVEL_COUNT = "PASS_LEVEL_COUNT";
    public static final String CHALLENGE_BEST_SCORE = "CHALLENGE_BEST_SCORE";
    public static final String PUZZLE_WORLD_PASS_LEVEL_COUNT = "PUZZLE_WORLD_PASS_LEVEL_COUNT";
    public static final String PUZZLE_LEVEL_BEST_SCORE = "PUZZLE_LEVEL_BEST_SCORE";
    public static final String PUZZLE_LEVEL_STATES = "PUZZLE_LEVEL_STATES";
    public static final String MUSIC_ON = "MUSIC_ON";
    public static final String SOUND_ON = "SOUND_ON";
    public static final String IS_SHOW_RATE = "IS_SHOW_RATE";
    public static final String DATE = "DATE";

    /**
     * Writes each LevelState's int code. Separators go only between items, never after the last.
     */
    public static String SerializationLevelState(Array<Array<LevelState>> levelStateList) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < levelStateList.size; i++) {
            for (int j = 0; j < levelStateList.get(i).size; j++) {
                strBuilder.append(levelStateList.get(i).get(j).state);
                if (j != levelStateList.get(i).size - 1) {
                    strBuilder.append(",");
                }
            }
            if (i != levelStateList.size - 1) {
                strBuilder.append(";");
            }
        }
        return strBuilder.toString();
    }

    /**
     * Same layout as level states, with scores written as plain ints.
     */
    public static String SerializationLevelBestScore(Array<Array<Integer>> levelBestScoreList) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < levelBestScoreList.size; i++) {
            for (int j = 0; j < levelBestScoreList.get(i).size; j++) {
                strBuilder.append(levelBestScoreList.get(i).get(j));
                if (j != levelBestScoreList.get(i).size - 1) {
                    strBuilder.append(",");
                }
            }
            if (i != levelBestScoreList.size - 1) {
                strBuilder.append(";");
            }
        }
        return strBuilder.toString();
    }

    /**
     * A flat comma list: [3,0,12] gives "3,0,12".
     */
    public static String SerializationLevelPassCount(Array<Integer> worldLevelPassCountList) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < worldLevelPassCountList.size; i++) {
            strBuilder.append(worldLevelPassCountList.get(i));
            if (i != worldLevelPassCountList.size - 1) {
                strBuilder.append(",");
            }
        }
        return strBuilder.toString();
    }

    public static Array<Array<LevelState>> parseLevelStateData(String levelStateDataString) {
        Array<Array<LevelState>> levelStateList = new Array<Array<LevelState>>();
        // An empty string gives five worlds of 100 levels, where only the first level of each
        // world is NEW and the rest are LOCKED. A null string throws on length().
        if (levelStateDataString.length() == 0) {
            for (int i = 0; i < 5; i++) {
                Array<LevelState> tmpLevelStateArray = new Array<LevelState>();
                for (int j = 0; j < 100; j++) {
                    if (j == 0) {
                        tmpLevelStateArray.add(new LevelState(LevelState.STATE_NEW));
                    } else {
                        tmpLevelStateArray.add(new LevelState(LevelState.STATE_LOCKED));
                    }
                }
                levelStateList.add(tmpLevelStateArray);
            }
            return levelStateList;
        }
        // The round trip holds only when every world has at least one entry. split drops trailing
        // empty segments, and Integer.valueOf rejects an empty one.
        String tmpStringArray[] = levelStateDataString.split(";");
        for (int i = 0; i < tmpStringArray.length; i++) {
            Array<LevelState> tmpLevelStateArray = new Array<LevelState>();
            String tmpArray[] = tmpStringArray[i].split(",");
            for (int j = 0; j < tmpArray.length; j++) {
                // Codes are taken as stored, with no range check against the STATE_ constants.
                tmpLevelStateArray.add(new LevelState(Integer.valueOf(tmpArray[j])));
            }
            levelStateList.add(tmpLevelStateArray);
        }
        return levelStateList;
    }

    public static Array<Array<Integer>> parseLevelBestScoreData(String levelBestScoreDataString) {
        Array<Array<Integer>> levelBestScoreList = new Array<Array<Integer>>();
        // An empty string gives five worlds of 100 zero scores.
        if (levelBestScoreDataString.length() == 0) {
            for (int i = 0; i < 5; i++) {
                Array<Integer> tmpLevelBestScoreArray = new Array<Integer>();
                for (int j = 0; j < 100; j++) {
                    tmpLevelBestScoreArray.add(0);
                }
                levelBestScoreList.add(tmpLevelBestScoreArray);
            }
            return levelBestScoreList;
        }
        String tmpStringArray[] = levelBestScoreDataString.split(";");
        for (int i = 0; i < tmpStringArray.length; i++) {
            Array<Integer> tmpLevelBestScoreArray = new Array<Integer>();
            String tmpArray[] = tmpStringArray[i].split(",");
            for (int j = 0; j < tmpArray.length; j++) {
                tmpLevelBestScoreArray.add(Integer.valueOf(tmpArray[j]));
            }
            levelBestScoreList.add(tmpLevelBestScoreArray);
        }
        return levelBestScoreList;
    }

    public static Array<Integer> parseWorldLevelPassCountData(String worldLevelPassCountDataString) {
        Array<Integer> worldLevelPassCountList = new Array<Integer>();
        // An empty string gives five zero counts, one per world.
        if (worldLevelPassCountDataString.length() == 0) {
            for (int i = 0; i < 5; i++) {
                worldLevelPassCountList.add(0);
            }
            return worldLevelPassCountList;
        }
        // A single-level list, so only commas are split.
        String tmpStringArray[] = worldLevelPassCountDataString.split(",");
        for (int i = 0; i < tmpStringArray.length; i++) {
            worldLevelPassCountList.add(Integer.valueOf(tmpStringArray[i]));
        }
        return worldLevelPassCountList;
    }
}
