/*
 * Drives the game's startup and screen navigation. create sets the record root key, shows a
 * loading screen and queues atlas, font, music and sound assets. When loadingComplete runs, it
 * builds Resource from the loaded assets, fills the static Context from saved records, builds
 * every screen and opens the main menu. Navigation methods swap screens and move the banner ad:
 * the play screen shows it at the bottom, all others at the top. Record-backed counters decide
 * when the rating dialog and full-screen ads appear.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.Record;
import com.galtetix.fruitssplash.model.Resource;
import com.galtetix.fruitssplash.util.GameControl;
import com.galtetix.fruitssplash.util.SepcialFuncManager;

import java.util.ArrayList;

public class FruitsSplashGame extends GameControl {

	public static final String LOG_TAG = "FruitsSplash";
	/**
	 * Banner positions passed to showAdmob(int) and hideAdmob; each navigation method shows one
	 * and hides the other.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;

	private Resource res = null;

	private LoadingScreen loadingScreen = null;
	private MainScreen mainScreen = null;
	private MainMenuScreen mainMenuScreen = null;
	private SelectModelScreen selectModelScreen = null;
	private WorldSelectScreen worldSelectScreen = null;
	private LevelSelectScreen levelSelectScreen = null;
	private HelpScreen helpScreen = null;

	public FruitsSplashGame() {
		// nothing to do
	}

	/**
	 * The stored manager supplies the day string in initialContext and the exit in
	 * processBackPressed.
	 */
	public FruitsSplashGame(SepcialFuncManager sepcialFuncMgr) {
		this.sepcialFuncMgr = sepcialFuncMgr;
	}

	@Override
	public void create() {
		super.create();
		// Set before gameInitial, so every later record read and write, including those in
		// initialContext, uses this key.
		record.setRootKey(LOG_TAG);
		gameInitial();
	}

	public Resource res() {
		return res;
	}


	private void gameInitial() {
		// Only the loading screen is built here, because the other screens read res() in their
		// constructors and res exists only after loadingComplete.
		loadingScreen = new LoadingScreen(this, GAME_WIDTH, GAME_HEIGHT,
				"image/loadingBg.jpg", "image/loading.png", 480f, 88f, 552f,
				87.912f);
		setScreen(loadingScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
		loadResource();
	}

	private void loadResource() {
		// Fonts, music and sounds are later fetched by these same paths in initialResource, so a
		// path changed here must change there too.
		resLoader.load("image/image.pack", TextureAtlas.class);
		resLoader.load("font/font.fnt", BitmapFont.class);

		resLoader.load("sound/music.ogg", Music.class);
		resLoader.load("sound/gameover.mp3", Sound.class);
		resLoader.load("sound/passlevel.mp3", Sound.class);
		resLoader.load("sound/down.ogg", Sound.class);
		resLoader.load("sound/selected.ogg", Sound.class);
		resLoader.load("sound/boom.mp3", Sound.class);
		resLoader.load("sound/boomRowAndCol.mp3", Sound.class);
		resLoader.load("sound/boomRound.mp3", Sound.class);
		resLoader.load("sound/frozenBoom.mp3", Sound.class);
		resLoader.load("sound/click.ogg", Sound.class);
	}

	@Override
	public boolean isLoadingFinish() {
		return resLoader.isLoadFinish();
	}

	@Override
	public void loadingComplete() {
		// Order matters: createScreen needs res() from initialResource and Context from
		// initialContext. LevelSelectScreen's constructor reads Context.levelStateList and
		// worldSelectPanelIndex.
		initialResource();
		initialContext();
		createScreen();
		gotoMainMenuScreen();
	}

	private void createScreen() {
		mainScreen = new MainScreen(GAME_WIDTH, GAME_HEIGHT, this);
		mainMenuScreen = new MainMenuScreen(GAME_WIDTH, GAME_HEIGHT, this);
		selectModelScreen = new SelectModelScreen(GAME_WIDTH, GAME_HEIGHT, this);
		worldSelectScreen = new WorldSelectScreen(GAME_WIDTH, GAME_HEIGHT, this);
		levelSelectScreen = new LevelSelectScreen(GAME_WIDTH, GAME_HEIGHT, this);
		helpScreen = new HelpScreen(GAME_WIDTH, GAME_HEIGHT, this);
	}

	private void initialContext() {
		// for option
		Context.musicOn = record.getBooleanValue(Record.MUSIC_ON, true);
		Context.soundOn = record.getBooleanValue(Record.SOUND_ON, true);

		// for puzzle mode
		Context.worldPassLevelCountList = Record.parseWorldLevelPassCountData(record
				.getStringValue(Record.PUZZLE_WORLD_PASS_LEVEL_COUNT, ""));
		Context.worldSelectPanelIndex = 0;
		Context.levelStateList = Record.parseLevelStateData(record
				.getStringValue(Record.PUZZLE_LEVEL_STATES, ""));
		Context.levelPanelIndexList = new Array<Integer>();
		// One saved slider page per world, five worlds to match worldArray. LevelSelectScreen
		// reads and writes this list by world index.
		for(int i = 0;i < 5;i++){
			Context.levelPanelIndexList.add(0);
		}
		Context.levelBestScore = Record.parseLevelBestScoreData(record
				.getStringValue(Record.PUZZLE_LEVEL_BEST_SCORE, ""));

		// for challange mode
		Context.challengeBestScore = record.getIntValue(
				Record.CHALLENGE_BEST_SCORE, 0);

		// for show rate 
		String date = record.getStringValue(Record.DATE,"");
		// Any change in the day string clears today's rate flag and pass-level count.
		// processShowRate can therefore fire at most once per saved day.
		String nowDate = sepcialFuncMgr.getDate();
		if(!date.equals(nowDate)){
			record.setStringValue(Record.DATE, nowDate, true);
			record.setBooleanValue(Record.IS_SHOW_RATE, false, true);
			resetPassLevelCount();
		}
		
		//for admob 
		record.setIntValue(Record.COMPLETE_TIMES, 0,false);
		record.setIntValue(Record.GAMEOVER_TIMES, 0,true);
	}

	private void initialResource() {
		res = new Resource();

		res.complete = resLoader.getImage("complete");
		res.gameover = resLoader.getImage("gameover");
		res.pause = resLoader.getImage("pausett");
		res.title = resLoader.getImage("tittle");
		res.selectWorld = resLoader.getImage("selectworld");
		res.titleBg = resLoader.getImage("tittlebg");
		res.moreGameButton = resLoader.getImage("more");
		res.helpTitle = resLoader.getImage("helpTitle");
		res.helpContent = resLoader.getImage("helpContent");
		
		res.fruitArray = new ArrayList<TextureAtlas.AtlasRegion>();
		res.fruitSelectArray = new ArrayList<TextureAtlas.AtlasRegion>();
		res.lineArray = new ArrayList<TextureAtlas.AtlasRegion>();
		// Indices 0 to 7 load the assets numbered 1 to 8, so a fruit's list index matches its
		// select and line images.
		for (int i = 0; i < 8; i++) {
			res.fruitArray.add(resLoader.getImage("fruit" + (i + 1)));
			res.fruitSelectArray.add(resLoader.getImage("sel" + (i + 1)));
			res.lineArray.add(resLoader.getImage("xian0" + (i + 1)));
		}

		res.fen5 = resLoader.getImage("+5");
		res.fen10 = resLoader.getImage("+10");
		res.fen20 = resLoader.getImage("+20");
		res.fen30 = resLoader.getImage("+30");
		res.fen100 = resLoader.getImage("+100");
		res.fen150 = resLoader.getImage("+150");
		res.fen200 = resLoader.getImage("+200");
		res.fen250 = resLoader.getImage("+250");
		res.fen300 = resLoader.getImage("+300");
		res.jianfen5 = resLoader.getImage("-5-");

		res.backButton = resLoader.getImage("back");
		res.helpButton = resLoader.getImage("help");
		res.challengeButton = resLoader.getImage("challenge");
		res.puzzleButton = resLoader.getImage("puzzle");

		res.mainMenu = resLoader.getImage("main");
		res.play = resLoader.getImage("play");
		res.restart = resLoader.getImage("restart");
		res.resume = resLoader.getImage("resume");
		res.retry = resLoader.getImage("retry");
		res.musicOn = resLoader.getImage("musicon");
		res.musicOff = resLoader.getImage("musicoff");
		res.soundOn = resLoader.getImage("soundon");
		res.soundOff = resLoader.getImage("soundoff");

		res.levelBtnLock = resLoader.getImage("lvlocked");
		res.levelBtnNew = resLoader.getImage("lvnew");
		res.levelBtnPlayed = resLoader.getImage("lv");
		res.pauseButton = resLoader.getImage("pausebt");
		res.mainScreenBg = resLoader.getImage("bg");
		res.maskBg = resLoader.getImage("mask");

		res.topBarChallenge = resLoader.getImage("topchallenge");
		res.topBarPuzzle = resLoader.getImage("toppuzzle");
		res.completePanel = resLoader.getImage("complete");
		res.gameoverPanel = resLoader.getImage("gameover");


		res.worldArray = new ArrayList<TextureAtlas.AtlasRegion>();
		for (int i = 0; i < 5; i++) {
			res.worldArray.add(resLoader.getImage("world" + (i + 1)));
		}

		res.worldExArray = new ArrayList<TextureAtlas.AtlasRegion>();
		for (int i = 0; i < 5; i++) {
			res.worldExArray.add(resLoader.getImage("w" + (i + 1)));
		}

		res.jindutiao = resLoader.getImage("timeline");
		res.dotFront = resLoader.getImage("fullbar");
		res.dotBack = resLoader.getImage("emptybar");
		res.gridBg = resLoader.getImage("kuangxian");
		res.starBig = resLoader.getImage("star");
		res.starSmall = resLoader.getImage("starsmall");
		

		res.boomRow = resLoader.getImage("zadanheng");
		res.boomCol = resLoader.getImage("zadanheng1");
		res.boomRound = resLoader.getImage("zadanzouwei");
		res.bingdong = resLoader.getImage("icebox");

		res.baozha = resLoader.getAnimation("baoza1", 12, 96, 96, 1, 12);
		res.bingdongbaopo = resLoader.getAnimation("bingdongbaopo", 5, 150, 141,
				1, 5);

		res.font = resLoader.getFont("font/font.fnt");
		res.music = resLoader.getMusic("sound/music.ogg");
		// The background music loops at 30% volume.
		res.music.setLooping(true);
		res.music.setVolume(0.3f);
		res.gameoverSound = resLoader.getSound("sound/gameover.mp3");
		res.passlevelSound = resLoader.getSound("sound/passlevel.mp3");
		res.fruitFallSound = resLoader.getSound("sound/down.ogg");
		res.fruitSelectSound = resLoader.getSound("sound/selected.ogg");
		res.boomSound = resLoader.getSound("sound/boom.mp3");
		res.boomRowAndColSound = resLoader.getSound("sound/boomRowAndCol.mp3");
		res.boomRoundSound = resLoader.getSound("sound/boomRound.mp3");
		res.frozenBoomSound = resLoader.getSound("sound/frozenBoom.mp3");
		res.clickSound = resLoader.getSound("sound/click.ogg");
	}


	public void log(String log) {
		Gdx.app.log("FriutsLegend", log);
	}

	public void processBackPressed() {
		// Back is ignored while input is disabled, before any screen is set, and during loading.
		if (bEnableInput && getScreen() != null && getScreen() != loadingScreen) {
			if (getScreen() == mainScreen) {
				// On the play screen, back first resumes a paused game. Only an unpaused game goes
				// back through mainScreen.backToLastScreen.
				if (mainScreen.isPause()) {
					mainScreen.setContinue();
				} else {
					mainScreen.backToLastScreen();
				}
			} else if(getScreen() == levelSelectScreen){
				backtoWorldSelectScreen();
			}else if(getScreen() == worldSelectScreen){
				backtoSelectModelScreen();
			}else if(getScreen() == selectModelScreen){
				backtoMainMenuScreen();
			}else if(getScreen() == helpScreen){
				backtoMainMenuScreen();
			}
			else {
				// Any other screen, in practice the main menu, disables input before asking the
				// platform to exit, so further back presses are ignored.
				disableInput();
				sepcialFuncMgr.gameExit();
			}
		}
	}

	@Override
	public void pause() {
		// Before createScreen, both getScreen() and mainScreen can be null, so the equality holds;
		// the null check is what prevents a crash there.
		if (getScreen() == mainScreen) {
			if (mainScreen != null && !mainScreen.isPause()) {
				mainScreen.pause();
			}
		}
	}

	@Override
	public void resume() {
		if (getScreen() == mainScreen) {
			// Resuming the app only continues a game that is paused, keeping pause and resume
			// symmetrical.
			if (mainScreen != null && mainScreen.isPause()) {
				mainScreen.setContinue();
			}
		}		
	}

	public void gotoMainScreen(int type) {
		// The mode is stored before the switch so the play screen sees it when shown.
		Context.type = type;
		setScreen(mainScreen);
		// During play, the banner moves to the bottom.
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}

	public void gotoMainMenuScreen() {
		setScreen(mainMenuScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}

	public void gotoSelectModelScreen() {
		setScreen(selectModelScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void gotoWorldSelectScreen(){
		setScreen(worldSelectScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void gotoLevelSelectScreen(int worldIndex){
		log("world selected "+ worldIndex);
		// The world index is stored before setScreen because LevelSelectScreen.show calls initial,
		// which reads it to pick the title, count and level states.
		Context.worldSelectPanelIndex = worldIndex;
		setScreen(levelSelectScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void gotoHelpScreen(){
		setScreen(helpScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}

	public void backtoMainMenuScreen() {
		setScreen(mainMenuScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void backtoWorldSelectScreen(){
		setScreen(worldSelectScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void backtoSelectModelScreen(){
		setScreen(selectModelScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void backtoLevelSelectScreen(){
		setScreen(levelSelectScreen);
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}

	/**
	 * The argument is ignored; the challenge best score is returned for every type.
	 */
	public double getBestScore(int type) {
		return Context.challengeBestScore;		
	}

	// for show rate logic

	public boolean addPassLevelCount() {

		// Increments the persistent pass counter on each call; the method returns false in every
		// case.
		int passLevelCount = record.getIntValue(Record.PASS_LEVEL_COUNT, 0);
		passLevelCount++;
		record.setIntValue(Record.PASS_LEVEL_COUNT, passLevelCount, true);

		return false;
	}
	
	public boolean processShowRate(){
		boolean isShowed = false;
		int passLevelCount = record.getIntValue(Record.PASS_LEVEL_COUNT, 0);
		boolean isShowRate = record.getBooleanValue(Record.IS_SHOW_RATE, false);
		// The dialog pops only when the count equals 1000 exactly and the flag is unset. For
		// example, at 999 nothing happens, the 1000th pass triggers it once, and at 1001 it never
		// matches again until the daily reset. The flag is saved before popping, so a failed pop
		// is not retried.
		if(passLevelCount == 1000 && !isShowRate){
			record.setBooleanValue(Record.IS_SHOW_RATE, true, true);
			isShowed = popRateDialog();
		}
		
		return isShowed;
	}

	public void resetPassLevelCount() {
		// Called from initialContext when the day changes, so the 1000 passes must accumulate
		// since the last day change.
		record.setIntValue(Record.PASS_LEVEL_COUNT, 0, true);
	}
	
	/**
	 * On completion, a full-screen ad appears on every third call (3, 6, 9). On game over, it
	 * appears on every second call (2, 4). The two counters are separate and reset at each launch.
	 */
	public void showAdmob(boolean isGameOver){
		if(!isGameOver){
			int completeTimes = record.getIntValue(Record.COMPLETE_TIMES, 0);
			completeTimes ++;
			record.setIntValue(Record.COMPLETE_TIMES, completeTimes, true);
			if(completeTimes % 3 == 0){
				showAdmobFullScreen();
			}
		}else{
			int gameoverTimes = record.getIntValue(Record.GAMEOVER_TIMES, 0);
			gameoverTimes++;
			record.setIntValue(Record.GAMEOVER_TIMES, gameoverTimes, true);
			if(gameoverTimes % 2 == 0){
				showAdmobFullScreen();
			}
		}
	}
}
