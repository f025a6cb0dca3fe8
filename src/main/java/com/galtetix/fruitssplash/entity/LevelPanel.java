/*
 * Draws one page of a 5×5 level grid as a scene2d Actor and hit-tests touch points against the
 * same cells. The constructor lays out the 25 cell rectangles in panel-local coordinates.
 * setLevelState then points the panel at a 25-entry slice of a shared LevelState list, and it must
 * be called before draw or buttonPressDown, because both read that list. Each draw paints a locked
 * background in every cell, then overlays each cell's state: a new-level button, or a played
 * button with one to three stars, plus the level number on every unlocked cell. Cell indexes run
 * row-major from the top-left, 0 to 24.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galtetix.fruitssplash.model.LevelState;
import com.galtetix.fruitssplash.model.Resource;

/**
 * 每個畫面有25個按鈕
 */
public class LevelPanel extends Actor{
	/**
	 * Equals BUTTON_ROWS × BUTTON_COLS; the slider uses it to split the shared list into per-panel
	 * slices.
	 */
	public static final int LEVEL_COUNT = 25;
	
	// 按鈕背景
	private Color bgColor = null;
	// 圖片資源
	private Resource resource = null;
	// 關卡按鈕矩陣
	private Rectangle[][] rectMatrix = null;
	// 關卡狀態陣列
	private Array<LevelState> levelStateList = null;
	/**
	 * Position in the shared list of this panel's first level; drawLevelState reads entries start
	 * to start+24, so the list needs at least start+25 entries.
	 */
	private int levelStateStartIndex = 0;
	private int levelStateEndIndex = 0;
	// 行列數
	private final int BUTTON_ROWS = 5;
	private final int BUTTON_COLS = 5;
	// grid 寬
	private final int GRID_WIDTH = 80;
	// panel的索引 從0開始
	private int panelIndex = 0;
	// 記錄當前按下的button
	private Rectangle pressDownButton = null;
	// 記錄下一個能玩的button
	private Rectangle nextLevelButton = null;
	
	/**
	 * The cell layout is computed once here from width and height; posX and posY only place the
	 * actor.
	 */
	public LevelPanel(float posX, float posY, float width, float height, Resource resource, int index) {
		this.resource = resource;
		
		setWidth(width);
		setHeight(height);
		setX(posX);
		setY(posY);
	
		// 初始化每個按鈕區域
		createRectButtonMatrix(width, height);
		panelIndex = index;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Blending is switched on every frame so that textures with alpha mix over whatever lies
		// beneath them.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Every cell first gets the locked background, so the state images drawn next lie on top
		// of it.
		drawButtonMatrix(batch, 1.0f);
		drawLevelState(batch, parentAlpha);
	}
	
	private void drawButtonMatrix(Batch batch, float parentAlpha) {
		// The lock texture is drawn at 90% of its size and centred in each 80-unit cell by
		// shifting it half the spare space on each axis.
		float levelBgWidth = resource.levelBtnLock.getRegionWidth() * 0.9f;
		float levelBgHeight = resource.levelBtnLock.getRegionHeight() * 0.9f;
		
		for(int i=0; i<BUTTON_ROWS; i++) {
			for(int j=0; j<BUTTON_COLS; j++) {
				TextureRegion levelBtnLock = resource.levelBtnLock;
				
				float x = getX() + rectMatrix[i][j].getX();
				float offsetX = (rectMatrix[i][j].getWidth() - levelBgWidth) * 0.5f;
				x += offsetX;
				
				float y = getY() + rectMatrix[i][j].getY();
				float offsetY = (rectMatrix[i][j].getHeight() - levelBgHeight) * 0.5f;
				y += offsetY;
				
				batch.draw(levelBtnLock, x, y, levelBgWidth, levelBgHeight);
			}
		}
	}
	
	private void drawLevelState(Batch batch, float parentAlpha) {
		for(int i=0; i<BUTTON_ROWS; i++) {
			for(int j=0; j<BUTTON_COLS; j++) {
				// Row-major index within the panel; adding levelStateStartIndex gives the position
				// in the shared list, e.g. panel 1, row 2, column 3 reads entry 25 + 13 = 38.
				int index = i * BUTTON_COLS + j;
				LevelState levelState = levelStateList.get(levelStateStartIndex + index);
				
				float bgWidth = 0;
				float bgHeight = 0;
				float x = 0;
				float y = 0;
				
				// A level is locked, new but unplayed, or passed with one of three grades, drawing
				// one, two or three stars.
				switch(levelState.state) {
				case LevelState.STATE_LOCKED :
					// A locked cell repeats the centred 90% lock image; x and y are still set
					// here, though the label code below skips locked cells.
					float levelBgDisabledWidth = resource.levelBtnLock.getRegionWidth() * 0.9f;
					float levelBgDisabledHeight = resource.levelBtnLock.getRegionHeight() * 0.9f;
					
					bgWidth = resource.levelBtnLock.getRegionWidth() * 0.9f;
					bgHeight = resource.levelBtnLock.getRegionHeight() * 0.9f;
					
					// 繪製關卡圖片
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - bgWidth) / 2;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - bgHeight) / 2;
					
					// 繪製背景
					TextureRegion levelBtnDisabled = resource.levelBtnLock;
					float levelBtnDisabledX = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - levelBgDisabledWidth) * 0.5f;
					float levelBtnDisabledY = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - levelBgDisabledHeight) * 0.5f;
					batch.draw(levelBtnDisabled, levelBtnDisabledX, levelBtnDisabledY, levelBgDisabledWidth, levelBgDisabledHeight);
					break;
				case LevelState.STATE_NEW :
					// 繪製新關卡背景
					bgWidth = resource.levelBtnNew.getRegionWidth();
					bgHeight = resource.levelBtnNew.getRegionHeight();
					
					// The new-level image is drawn at native size and, unlike the others, placed
					// 40% of the spare width from the cell's left edge instead of centred.
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - bgWidth) * 0.4f;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - bgHeight) / 2;
					
					batch.draw(resource.levelBtnNew, x, y, bgWidth, bgHeight);
					break;
				case LevelState.STATE_PASSED_A :
				case LevelState.STATE_PASSED_B :
				case LevelState.STATE_PASSED_C :
					// 繪製背景
					TextureRegion levelBtnPlayed = resource.levelBtnPlayed;
					bgWidth = levelBtnPlayed.getRegionWidth();
					bgHeight = levelBtnPlayed.getRegionHeight();
					
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - bgWidth) / 2;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - bgHeight) / 2;
					
					batch.draw(levelBtnPlayed, x, y, bgWidth, bgHeight);
					
					float starWidth = resource.starSmall.getRegionWidth() * 0.85f;
					float starHeight = resource.starSmall.getRegionHeight() * 0.85f;
					
					// 繪製星星
					float starX = rectMatrix[i][j].getX() + getX() + rectMatrix[i][j].getWidth() * 0.093f;
					float starY = rectMatrix[i][j].getY() + getY() + rectMatrix[i][j].getHeight() * 0.036f;
					batch.draw(resource.starSmall, starX, starY, starWidth, starHeight);
					
					// A second star is added from grade B and a third from grade C, so the stars
					// total state - 1.
					if(levelState.state > LevelState.STATE_PASSED_A) {
						starX = rectMatrix[i][j].getX() + getX() + rectMatrix[i][j].getWidth() * 0.383f;
					    batch.draw(resource.starSmall, starX, starY, starWidth, starHeight);
					}
					
					if(levelState.state > LevelState.STATE_PASSED_B) {
						starX = rectMatrix[i][j].getX() + getX() + rectMatrix[i][j].getWidth() * 0.670f;
					    batch.draw(resource.starSmall, starX, starY, starWidth, starHeight);
					}
					break;
				// An unrecognised state draws no image, yet still gets a level number below, with
				// bgWidth 0 and x starting from 0.
				default:
					break;
				}
				
				if(levelState.state != LevelState.STATE_LOCKED) {
					// 繪製關卡數字
					String text = String.valueOf(levelStateStartIndex + index + 1);
					CustomLabel levelText = new CustomLabel(text, resource.font, Color.WHITE, true);
					levelText.setScale(0.95f);
					
					// Centres the label over the background drawn for this state; y comes from the
					// cell's local y plus 1.37 background heights, without adding the panel's own
					// y.
					x += (bgWidth - levelText.getWidth()) * 0.5f;
					y = rectMatrix[i][j].getY() + bgHeight * 1.37f;
					
					levelText.setPosition(x, y);
					levelText.draw(batch, parentAlpha);
				}
			}
		}
	}
	
	/**
	 * 初始化按鈕區域
	 */
	private void createRectButtonMatrix(float width, float height) {
		rectMatrix = new Rectangle[BUTTON_ROWS][BUTTON_COLS];
		
		int gridWidth = GRID_WIDTH;
		// Horizontal gaps are 10% of a cell (8 units) and vertical gaps 8% (6.4 units); with five
		// cells the grid spans 5 × 80 + 4 × 8 = 432 wide, centred by offsetX.
		float marginX = gridWidth * 0.1f;
		float marginY = gridWidth * 0.08f;
		
		// 計算x軸offsetX
		float xWidth = gridWidth * BUTTON_COLS + marginX * (BUTTON_COLS - 1);
		float offsetX = (width - xWidth) / 2.0f;
		
		// 計算y軸offsetY
		float yWidth = gridWidth * BUTTON_ROWS + marginY * (BUTTON_COLS - 1);
		// Only 32% of the leftover height goes below the grid, so the grid sits above the vertical
		// centre; e.g. height 600 leaves 174.4 spare, giving offsetY ≈ 55.8.
		float offsetY = (height - yWidth) * 0.32f;
		
		for(int i=0; i<BUTTON_ROWS; i++) {
			for(int j=0; j<BUTTON_COLS; j++) {
				// 此處將第一行(index=0)放到倒數底部
				rectMatrix[BUTTON_ROWS-i-1][j] = new Rectangle(j*gridWidth+offsetX+j*marginX, i*gridWidth+offsetY+i*marginY, gridWidth, gridWidth);
			}
		}
		
	}
	
	/**
	 * Only the list reference and slice bounds are stored, so later changes to the list appear on
	 * the next draw.
	 */
	public void setLevelState(Array<LevelState> levelStateList, int startIndex, int endIndex) {
		this.levelStateList = levelStateList;
		this.levelStateStartIndex = startIndex;
		this.levelStateEndIndex = endIndex;
	}
	
	/**
	 * 處理觸控
	 */
	public int getClickButtonIndex(float x, float y) {
		// The bounds test uses the panel's absolute rectangle with strict comparisons, so a point
		// exactly on an edge misses.
		if((x > getX()) && (x < getX() + getWidth())) {
			if((y > getY()) && (y < getY() + getHeight())) {
				// Only x is made panel-local; y is tested against the cells as passed in. The
				// result is the row-major index 0–24 of the first cell containing the point, or -1
				// outside the panel or in a gap between cells.
				float tmpX = x - getX();
				
				for(int i=0; i<BUTTON_ROWS; i++) {
					for(int j=0; j<BUTTON_COLS; j++) {
						if(rectMatrix[i][j].contains(tmpX, y)) {
							Gdx.app.log("Friut", "button " + (i * BUTTON_COLS + j) + " is click");
							return i * BUTTON_COLS + j;
						}
					}
				}
			}
		}
		
		return -1;
	}
	
	public void buttonPressDown(float x, float y) {
		if((x > getX()) && (x < getX() + getWidth())) {
			if((y > getY()) && (y < getY() + getHeight())) {
				float tmpX = x - getX();
				
				for(int i=0; i<BUTTON_ROWS; i++) {
					for(int j=0; j<BUTTON_COLS; j++) {
						if(rectMatrix[i][j].contains(tmpX, y)) {
							int index = i * BUTTON_COLS + j;
							// Uses the same hit test as getClickButtonIndex; a press on a locked
							// cell leaves pressDownButton unchanged, and the method returns after
							// the first matching cell either way.
							LevelState levelState = levelStateList.get(levelStateStartIndex + index);
							
							// 未發現關卡不能按
							if(levelState.state != LevelState.STATE_LOCKED) {
							    pressDownButton = rectMatrix[i][j];
							}
							
							return;
						}
					}
				}
			}
		}
	}
	
	public void buttonUp() {
		// The slider calls this on pan and on tap, so a drag does not leave a button marked as
		// pressed.
		pressDownButton = null;
	}
	
	public void setNextLevelButtonIndex(int index) {
		if(index != -1) {
			// index must be -1 or 0–24; e.g. 7 maps to row 1, column 2, the eighth cell from the
			// top-left.
			int specifyRow = index / BUTTON_COLS;
			int specifyCol = index % BUTTON_COLS;
			nextLevelButton = rectMatrix[specifyRow][specifyCol];
		} else {
			nextLevelButton = null;
		}
	}
}
