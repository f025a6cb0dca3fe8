/*
 * Shows a stretched background and a centered loading image on its own stage, and hands control
 * back to the game controller once loading is done and a minimum display time has passed. The
 * constructor builds the stage and textures and schedules a repeating one-second task that is left
 * stopped; show resets the counters and starts it. Each render draws the stage and then checks
 * three flags together: bLoading, gameCtrl.isLoadingFinish and bPassMinTime. When all three hold,
 * render clears bLoading first, so the timer is stopped and loadingComplete is called only once
 * per show.
 */
package com.galtetix.fruitssplash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galtetix.fruitssplash.util.GameControl;

/*
 * 讀取、loading畫面
 * 
 * 重要變數:
 * 1. bLoading
 * a. 用來判斷是否正在讀取資料且還沒結束
 * 
 * 2. stage
 * a. 場景
 * 
 * 3. gameCtrl
 * a. 遊戲控制
 * 
 * 4. background、loading
 * a. 繪製loading的圖片
 * 
 * 5. timer
 * a. 計時器
 * 
 * 6. second
 * a. 計時秒數
 * 
 * 7. minDelaySecond
 * a. 設定至少要播幾秒的loading動畫
 * 
 * 8. bPassMinTime
 * a. true: 已經超過要求秒數(minDelaySecond)
 */
public class LoadingScreen implements Screen{
	private GameControl gameCtrl = null;				//遊戲控制
	private Stage stage = null;							//場景
	private Image background = null;					//背景畫面
	private Image loading = null;						//讀取畫面
	private boolean bLoading = true;
	private Texture bgTexture = null;
	
	private Timer timer = null;							//計時器 
	private boolean bPassMinTime = false;				//是否超過要求秒數
	private int second = 0;								//目前秒數
	private Texture loadingTexture = null;				//loading圖片
	private int minDelaySecond = 5;						//最少5秒	
	
	public LoadingScreen (GameControl gameCtrl, 
						  float width, float height, 
						  String bgImageFileName,							//開始畫面背景圖片
						  String loadingTextFileName,						//讀取圖片位置
						  float loadingTextResWidth, float loadingTextResHeight, 
						  float loadingTextDrawWidth, float loadingTextDrawHeight)
	{
		this.gameCtrl = gameCtrl;
		// ExtendViewport keeps at least width by height world units visible, and stage.getWidth
		// and getHeight below read that world size to size and place the actors.
		stage = new Stage (new ExtendViewport (width, height));					//建立場景，只設定大小
		
		bgTexture = new Texture (Gdx.files.internal (bgImageFileName));		//建立開始畫面的背景圖片
		bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The region takes width by height pixels from the texture's top-left corner, and the
		// Image is then stretched to the full stage size.
		TextureRegion bgTextureRgn = new TextureRegion (bgTexture, (int)width, (int)height);
		background = new Image (bgTextureRgn);					//將背景圖片放進去這個背景空間中
		background.setWidth (stage.getWidth());
		background.setHeight (stage.getHeight());
		stage.addActor (background);							//將這個new好的圖片空間丟入繪圖場景中

		//loading文字
		loadingTexture = new Texture(Gdx.files.internal(loadingTextFileName));
		loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion loadingTextureRgn = new TextureRegion(loadingTexture, (int)loadingTextResWidth, (int)loadingTextResHeight);
		loading = new Image(loadingTextureRgn);
		loading.setWidth(loadingTextDrawWidth);
		loading.setHeight(loadingTextDrawHeight);
		// Centers the loading image horizontally, with its bottom edge at half the stage height.
		loading.setX((stage.getWidth()-loading.getWidth())/2f);
		loading.setY(stage.getHeight()*0.5f);
		stage.addActor(loading);
		
		registerTimer();
		createTitle();
	}
	
	private void createTitle ()
	{
		//TODO: consider whether add title text to display when loading
	}
	
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		if(bLoading&&gameCtrl.isLoadingFinish()&&bPassMinTime)//判斷是否正在讀取資料且還沒結束且loadin動畫已經至少動了要求的秒數
		{
			bLoading=false;										//停止讀取資料
			timer.stop();										//停止計時器 
			gameCtrl.loadingComplete();							//通知讀取完成
		}
	}
	private void registerTimer()								//建立計時器
	{
		timer = new Timer();
		// Delay 0 and interval 1 make the task run at once and then every second, so second climbs
		// by one per run and the flag is set on the run where it reaches minDelaySecond (5).
		timer.scheduleTask(new Timer.Task()						//schedule一個task, 設定每秒做一次的事
		{
			public void run() {
				second++;										//每秒動作, 累計秒數
				if(second>=minDelaySecond) bPassMinTime=true;	//如果目前執行秒數到達要求, 設定bPassMinTime為true
			}
		}, 0, 1);
		// Stopped right after scheduling so counting only begins when show calls start.
		timer.stop();
	}
	public void resize(int width, int height) {}
	public void show() { 
		// Resetting here lets the screen be shown again with a fresh minimum wait and a new
		// loadingComplete call.
		bPassMinTime=false; 
		bLoading=true; 
		second=0; 
		timer.start();
	}
	public void hide() {}
	public void pause() {}
	public void resume() {}
	
	public void dispose() { 
		if(stage!=null) stage.dispose();
		// clear removes the scheduled task so it no longer updates second or bPassMinTime after
		// disposal.
		if(timer!=null) timer.clear();
		if(bgTexture!=null) bgTexture.dispose();
		if(this.loadingTexture!=null) loadingTexture.dispose();
	}
}
