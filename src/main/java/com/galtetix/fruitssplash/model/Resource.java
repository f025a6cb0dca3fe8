/*
 * Holds the game's fonts, atlas regions, music and sounds as public fields that other classes read
 * directly. It has no constructor or loading code, so a fresh instance has every field null.
 * WorldPanel reads font and worldArray, and WorldSelectSlider reads dotBack and dotFront.
 */
package com.galtetix.fruitssplash.model;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class Resource {

    /**
     * WorldPanel draws its pass-count label with this font.
     */
    public BitmapFont font;

    public TextureAtlas.AtlasRegion topBarChallenge;

    public TextureAtlas.AtlasRegion topBarPuzzle;

    public TextureAtlas.AtlasRegion gridBg;

    public TextureAtlas.AtlasRegion jindutiao;

    public TextureAtlas.AtlasRegion titleBg;

    /**
     * The slider uses each region's width as both the width and height of a page dot, so both are
     * drawn square. dotFront is centered inside dotBack.
     */
    public TextureAtlas.AtlasRegion dotBack;
    public TextureAtlas.AtlasRegion dotFront;
    public TextureAtlas.AtlasRegion mainMenu;
    public TextureAtlas.AtlasRegion soundOn;
    public TextureAtlas.AtlasRegion soundOff;
    public TextureAtlas.AtlasRegion musicOn;
    public TextureAtlas.AtlasRegion musicOff;
    public TextureAtlas.AtlasRegion puzzleButton;
    public TextureAtlas.AtlasRegion challengeButton;
    public TextureAtlas.AtlasRegion helpButton;
    public TextureAtlas.AtlasRegion backButton;
    public TextureAtlas.AtlasRegion restart;
    public TextureAtlas.AtlasRegion moreGameButton;
    public TextureAtlas.AtlasRegion selectWorld;
    public TextureAtlas.AtlasRegion gameoverPanel;
    public TextureAtlas.AtlasRegion gameover;
    public TextureAtlas.AtlasRegion completePanel;
    public TextureAtlas.AtlasRegion complete;
    public TextureAtlas.AtlasRegion retry;
    public TextureAtlas.AtlasRegion starBig;
    public TextureAtlas.AtlasRegion starSmall;
    public TextureAtlas.AtlasRegion jianfen5;
    public TextureAtlas.AtlasRegion fen5;
    public TextureAtlas.AtlasRegion fen10;
    public TextureAtlas.AtlasRegion fen20;
    public TextureAtlas.AtlasRegion fen30;
    public TextureAtlas.AtlasRegion fen100;
    public TextureAtlas.AtlasRegion fen150;
    public TextureAtlas.AtlasRegion fen200;
    public TextureAtlas.AtlasRegion fen250;
    public TextureAtlas.AtlasRegion fen300;
    public TextureAtlas.AtlasRegion levelBtnLock;
    public TextureAtlas.AtlasRegion levelBtnNew;
    public TextureAtlas.AtlasRegion levelBtnPlayed;
    public TextureAtlas.AtlasRegion pause;
    public TextureAtlas.AtlasRegion pauseButton;
    public TextureAtlas.AtlasRegion play;
    public TextureAtlas.AtlasRegion resume;
    public TextureAtlas.AtlasRegion mainScreenBg;
    /**
     * WorldPanel takes its title image from here by panel index, so this list needs an entry for
     * every panel the slider creates.
     */
    public ArrayList<TextureAtlas.AtlasRegion> worldArray;
    public ArrayList<TextureAtlas.AtlasRegion> lineArray;
    public ArrayList<TextureAtlas.AtlasRegion> fruitArray;
    public ArrayList<TextureAtlas.AtlasRegion> fruitSelectArray;
    public TextureAtlas.AtlasRegion maskBg;
    public TextureAtlas.AtlasRegion title;
    public TextureAtlas.AtlasRegion boomRound;
    public TextureAtlas.AtlasRegion boomRow;
    public TextureAtlas.AtlasRegion boomCol;
    public TextureAtlas.AtlasRegion bingdong;
    public TextureAtlas.AtlasRegion helpTitle;
    public TextureAtlas.AtlasRegion helpContent;
    /**
     * Unlike the java.util.ArrayList fields above, these two use libGDX Array and hold plain
     * TextureRegion values.
     */
    public Array<TextureRegion> bingdongbaopo;
    public Array<TextureRegion> baozha;

    /**
     * In libGDX, Music is streamed during playback.
     */
    public Music music;

    public ArrayList<TextureAtlas.AtlasRegion> worldExArray;

    /**
     * Each Sound is held fully in memory in libGDX, so these can be played repeatedly, including
     * several at once.
     */
    public Sound clickSound;
    public Sound fruitSelectSound;
    public Sound fruitFallSound;
    public Sound gameoverSound;
    public Sound passlevelSound;
    public Sound boomSound;
    public Sound boomRoundSound;
    public Sound boomRowAndColSound;
    public Sound frozenBoomSound;

}
