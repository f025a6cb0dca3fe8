/*
 * Lays out level panels in a horizontal strip that the player drags through GestureDetector
 * callbacks, and that snaps to whole panels on release. pos is the live scroll offset, between 0
 * and -(panels-1) × step, where step = panelWidth + marginWidth. pan moves pos while the screen is
 * touched, and draw eases it toward the snapped targetPos once the finger is up. Each frame draw
 * also places every panel from pos and shows page dots marking targetPos. touchDown and tap map
 * screen points into slider coordinates for the current page's panel, and a tap on a cell reports
 * page and cell index to the LevelSelectScreen.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galtetix.fruitssplash.LevelSelectScreen;
import com.galtetix.fruitssplash.model.LevelState;
import com.galtetix.fruitssplash.model.Resource;

/**
 * 關卡選擇(產生多個panel放到slider中並滑動)
 */

public class LevelSelectSlider extends Actor implements GestureDetector.GestureListener {
	// 關卡panel容器
	private Array<LevelPanel> panelList = null;
	// 單個panel寬
	private int panelWidth = 0;
	private int height = 0;
	// slider起始點
	private float pos = 0;
	/**
	 * pos and targetPos are 0 or negative; page k sits at -k × step, so the page index is
	 * |targetPos / step|.
	 */
	private float targetPos = 0;
	// 記錄MOVE時的前一個x值
	private float preX = 0f;
	// 記錄MOVE時的當前x值
	private float curPreX = 0f;
	// 左右邊界
	private float marginWidth = 0f;
	// 圖片資源
	private Resource resource = null;
	// 主畫面
	private LevelSelectScreen parent = null;
	// 背景底圓
	private Image[] circleBg = null;
	// 指定圓
	private Image[] circle = null;

	// 攝影機
	private Camera camera = null;
	
	// 顏色
	private Color[] buttonColor = null;
	
	/**
	 * Stays true while the snap animation runs, which keeps the target chosen at release from
	 * being recomputed partway through.
	 */
	private boolean isMove = false;
	private float percent = 0.0f;
	/**
	 * Direction of the latest pan step; adjust uses it to pick which threshold applies.
	 */
	private int direction = 0;
	private final int LEFT = 0;
	private final int RIGHT = 1;
	
	public LevelSelectSlider(float width, float height, Resource resource, Array<LevelState> levelStateLists, LevelSelectScreen parent, Camera camera) {
		this.resource = resource;
		this.camera = camera;
		
		setWidth(width);
		// The slider takes the middle 80% of the given height, starting 10% up, and each panel is
		// 96% of the width.
		setHeight(height * 0.8f);
		setX(0);
		setY(height * 0.1f);
		
		panelList = new Array<LevelPanel>();
		createPanel(width*0.96f, height*0.8f, levelStateLists);
		// Panel 0 must exist, so the list needs enough entries for createPanel to build one (at
		// least 3). E.g. width 480 gives panelWidth 460 and marginWidth 5, so at pos 0 panel 0
		// starts at 2 × 5 = 10 and leaves 10 on its right.
		panelWidth = (int)panelList.get(0).getWidth();
		// 設定panel左右邊空格寬 剩下的平均分給兩邊
		marginWidth = (width - panelWidth) / 4.0f;
		
		// createCircle reads panelList and this actor's size, so it has to run after both are set.
		createCircle();
		this.parent = parent;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// 按順序繪製panel
		for(int i=0; i<panelList.size; i++) {
			// Panel x is recomputed from pos every frame; e.g. with step 465 and pos -465, panel 1
			// sits at 10 and panel 0 at -455.
			panelList.get(i).setX(marginWidth * 2 + pos + i * (panelWidth + marginWidth));
			panelList.get(i).draw(batch, parentAlpha);
		}
		// 放開螢幕才會進入
		
		if(!Gdx.input.isTouched()) {
			// 每個panel的寬
			float tmpWidth = panelWidth + marginWidth;
			if(isMove == false) {
				// percent is pages scrolled plus 0.5: with step 465 and pos -300 it is (300 +
				// 232.5) / 465 ≈ 1.15. curIndex is the page of the previous target.
				percent = -1.0f * (pos - 0.5f * tmpWidth) / tmpWidth;
				int curIndex = -1 * (int)(targetPos / (panelWidth + marginWidth));
				
				percent = adjust(percent, direction, curIndex);
			}
			
			// adjust returns -(page + 0.5), and the int cast truncates toward zero, so -1.5
			// becomes -1 and the target -465.
			targetPos = (int)percent * (tmpWidth);
			
			// 回彈
			if(targetPos < pos) {
				// 20可調整回彈效果
				if(pos - panelWidth * 20 / getWidth() < targetPos) {
					pos = targetPos;
				} else {
					pos -= panelWidth * 20 / getWidth();
				}
				
				isMove = true;
			} 
			
			if(targetPos > pos) {
				if(pos + panelWidth * 20 / getWidth() > targetPos) {
					pos = targetPos;
				} else {
					pos += panelWidth * 20 / getWidth();
				}
				
				isMove = true;
			}
			
			// isMove clears only when pos equals targetPos, and that targetPos becomes curIndex
			// for the next release.
			if(targetPos == pos) {
				isMove = false;
			}
		}
		
		drawCircle(batch, parentAlpha);
	}
	
	/**
	 * From page curIndex, a LEFT drag moves to the next page once percent exceeds curIndex + 0.7,
	 * i.e. pos is 20% of a step past the page, and a RIGHT drag returns to the previous page once
	 * percent drops below curIndex + 0.3. E.g. step 465, page 1, pos -600 gives percent ≈ 1.79 >
	 * 1.7, so -2.5 selects page 2. Page 0 never moves right and page 4 never moves left; any
	 * curIndex outside 0–4 returns 0, snapping to the first page.
	 */
	private float adjust(float percent, int direction, int curIndex) {
		float result = -1.5f;
		float rate = 0.2f;
		
		switch(curIndex) {
		case 0 :
			if(direction == LEFT) {
				if(percent > 0.5 + rate) {
					result = -1.5f;
				} else {
					result = -0.5f;
				}
			} else {
				// RIGHT
				result = -0.5f;
			}
			break;
		case 1 :
			if(direction == LEFT) {
				if(percent > 1.5 + rate) {	
					result = -2.5f;
				} else {
					result = -1.5f;
				}
			} else {
				// RIGHT
				if(percent < 1.5f - rate) {
					result = -0.5f;
				} else {
					result = -1.5f;
				}
			}
			break;
		case 2 :
			if(direction == LEFT) {
				if(percent > 2.5 + rate) {	
					result = -3.5f;
				} else {
					result = -2.5f;
				}
			} else {
				// RIGHT
				if(percent < 2.5f - rate) {
					result = -1.5f;
				} else {
					result = -2.5f;
				}
			}
			break;
		case 3 :
			if(direction == LEFT) {
				if(percent > 3.5 + rate) {	
					result = -4.5f;
				} else {
					result = -3.5f;
				}
			} else {
				// RIGHT
				if(percent < 3.5f - rate) {
					result = -2.5f;
				} else {
					result = -3.5f;
				}
			}
			break;
		case 4 :
			if(direction == LEFT) {
				result = -4.5f;
			} else {
				// RIGHT
				if(percent < 4.5f - rate) {
					result = -3.5f;
				} else {
					result = -4.5f;
				}
			}
			break;
		default:
			result = 0;
			break;
		}
		
		return result;
	}
	
	private void drawCircle(Batch batch, float parentAlpha) {
		// 繪製底圓
		for(int i=0; i<circleBg.length; i++) {
			circleBg[i].draw(batch, parentAlpha);
		}

		// 繪製焦點圓
		int index = Math.abs((int)(targetPos / (panelWidth + marginWidth)));
		circle[index].draw(batch, parentAlpha);
	}
	
	/**
	 * 初始化circle
	 */
	private void createCircle() {
		// One dot for each panel.
		int circleCount = panelList.size;
		float circleBgWidth = resource.dotBack.getRegionWidth();
		float circleWidth = resource.dotFront.getRegionWidth();
		
		// E.g. three dots 20 wide span 20 × 4 = 80; on width 480 offsetX is 200, and the dots
		// start at 200, 230 and 260.
		float offsetX = (getWidth() - circleBgWidth * (circleCount * 1.5f - 0.5f)) / 2.0f;
		// Dot y is 15% of the slider height, used as-is without adding this actor's y.
		float offsetY = getHeight() * 0.15f;
		
		circleBg = new Image[circleCount];
		circle = new Image[circleCount];
		for(int i=0; i<circleCount; i++) {
			circleBg[i] = new Image(resource.dotBack);
			circleBg[i].setWidth(circleBgWidth);
			circleBg[i].setHeight(circleBgWidth);
			circleBg[i].setY(offsetY);
			
			float x = offsetX + i * circleBgWidth;
			if(i > 0) {
				// Dots are spaced 1.5 dot widths apart, so n dots span 1.5n - 0.5 widths when
				// centering them.
				x += i * (circleBgWidth * 0.5f);
			}
			
			circleBg[i].setX(x);
			circleBg[i].setColor(Color.ORANGE);
			
			circle[i] = new Image(resource.dotFront);
			circle[i].setWidth(circleWidth);
			circle[i].setHeight(circleWidth);
			// Each front dot is centred on its back dot.
			circle[i].setX(circleBg[i].getX() + (circleBg[i].getWidth() - circle[i].getWidth()) / 2.0f);
			circle[i].setY(circleBg[i].getY() + (circleBg[i].getHeight() - circle[i].getHeight()) / 2.0f);
		}
	}
	
	public void setDisplayIndex(int index) {
		// Jumps straight to a page with no animation; setting targetPos too keeps draw from
		// snapping anywhere else.
		pos = -1 * (panelWidth + marginWidth) * index;
		targetPos = pos;
	}
	
	/**
	 * 產生關卡panel
	 */
	private void createPanel(float panelWidth, float panelHeight, Array<LevelState> levelStateLists) {
		// Adding 0.9 before truncating starts a new panel only for a remainder of 3 or more
		// levels: 52 levels give 2.98 → 2 panels, 53 give 3.02 → 3.
		int panelCount = (int)(levelStateLists.size / (float)LevelPanel.LEVEL_COUNT + 0.9f);
		
		for(int i=0 ;i<panelCount; i++) {
			// Panels start at the slider's origin; draw overwrites their x every frame.
			LevelPanel panel = new LevelPanel(getX(), getY(), panelWidth, panelHeight, resource, i);
			// Panel i covers list entries i × 25 through (i + 1) × 25 - 1.
			panel.setLevelState(levelStateLists, i * LevelPanel.LEVEL_COUNT, (i + 1) * LevelPanel.LEVEL_COUNT);
			panelList.add(panel);
		}
	}
	
	/**
	 * 按鈕點擊事件處理
	 */
	private void processButtonClick(int index, float x, float y) {
		if(index >= 0 && index < panelList.size) {
			LevelPanel panel = panelList.get(index);
			int buttonIndex = panel.getClickButtonIndex(x, y);
			
			if(buttonIndex != -1) {
				// 執行跳到遊戲頁面
				parent.levelChooseButtonClick(index, buttonIndex);
			}
		}
	}
	
	/**
	 * 處理按鈕壓下(當做點下)
	 */
	private void processButtonPressDown(int index, float x, float y) {
		if(index >= 0 && index < panelList.size) {
			LevelPanel panel = panelList.get(index);
			panel.buttonPressDown(x, y);
		}
	}
	
	/**
	 * 放開已按下的按鈕
	 */
	private void buttonUp() {
		for(int i=0; i<panelList.size; i++) {
			LevelPanel panel = panelList.get(i);
			panel.buttonUp();
		}
	}
	
	/**
	 * Rebinds each panel to its slice of the new list; the number of panels stays what the
	 * constructor made.
	 */
	public void setLevelState(Array<LevelState> levelStateLists) {
		for(int i=0; i<panelList.size; i++) {
			LevelPanel panel = panelList.get(i);
			panel.setLevelState(levelStateLists, i * LevelPanel.LEVEL_COUNT, (i + 1) * LevelPanel.LEVEL_COUNT);
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Seeds curPreX so the first pan delta is measured from the touch point.
		curPreX = x;

		int index = Math.abs((int)(targetPos / (panelWidth + marginWidth)));
		
		// 轉換點擊(世界)座標
		Vector3 vec = new Vector3(x, y, 0);
		// unproject turns screen pixels (y down) into the camera's world coordinates (y up);
		// subtracting the slider origin gives the values the panels test.
		camera.unproject(vec);
		
		float xOffset = vec.x - getX();
		float yOffset = vec.y - getY();
		processButtonPressDown(index, xOffset, yOffset);
		
		// Returning false reports the event as not handled.
		return false;
	}
	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// 放開已按下的按鈕
		buttonUp();
		
		// 防止移動到邊界以為的區域而發生bug
		if(pos >= -1 * (panelList.size - 1) * (panelWidth + marginWidth) && pos <= 0) {
			// Dragging applies only while pos lies within [-(n-1) × step, 0]; e.g. three panels
			// with step 465 give [-930, 0].
			preX = curPreX;
			curPreX = x;
			
			// offset is the change in screen x since the last event; positive (finger moving
			// right) sets RIGHT, and zero counts as LEFT.
			float offset = curPreX - preX;
			if(offset > 0) {
				direction = RIGHT;
			} else {
				direction = LEFT;
			}
			
			// 防止slider往左 部分顯示到0左邊的外層
			if(pos + offset >= -1 * (panelList.size - 1) * (panelWidth + marginWidth) && pos + offset <= 0) {
				pos += offset;
			} else {
				// A move past either end pins pos to that end instead of applying part of the
				// offset, e.g. pos -900 with offset -50 becomes -930.
				if(pos + offset > 0) {
					pos = 0; 
				}
				
				if(pos + offset < -1 * (panelList.size - 1) * (panelWidth + marginWidth)) {
					pos = -1 * (panelList.size - 1) * (panelWidth + marginWidth);
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean tap(float x, float y, int count, int button) {
		// The page comes from targetPos, and any pressed state is cleared before the click is
		// dispatched.
		int index = Math.abs((int)(targetPos / (panelWidth + marginWidth)));
		// 轉換點擊(世界)座標
		Vector3 vec = new Vector3(x, y, 0);
		camera.unproject(vec);
		
		// 扣除slider相對於camera的座標
		float xOffset = vec.x - getX();
		float yOffset = vec.y - getY();
		
		// 放開已按下的按鈕
		buttonUp();
		// 點選按鈕繪製事件
		processButtonClick(index, xOffset, yOffset);
		return false;
	}

	/**
	 * The remaining gestures are ignored and report false.
	 */
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer,
			Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
