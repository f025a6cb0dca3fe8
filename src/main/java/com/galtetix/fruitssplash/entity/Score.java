/*
 * Draws a score image that rises 0.4 units per frame until it is half its height above its start,
 * unless paused; setScoreRes must come first, since draw uses its region.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 用於描繪得分圖
 */
public class Score extends Actor{
	private TextureRegion scoreRes = null;
	private float incY = 0.0f;
	private float scale = 0;
	private boolean isPause = false;
	public Score() {
		incY = 0.0f;
		isPause = false;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();
		
		// 繪製
		batch.draw(scoreRes, 
				x, y + incY, 
				getWidth(), getHeight(), 
				getWidth(), getHeight(), 
				1.0f + scale, 1.0f + scale, 0);
		
		// 中間路徑(往上)
		if(isPause == false && (incY < getHeight() * 0.5f)) {
			incY += 0.4f;
		}	
	}
	
	/**
	 * 設定寬高比例
	 * @param score 分數
	 */
	private float getScale(int score) {
		float result = 0.6f;
		
		// ±5 gives 0.8, 10, 20 and 30 keep 0.6, and any other value gives 1.0.
		switch(score) {
		case 5 :
		case -5 :
			result = 0.8f;
			break;
		case 10 :
		case 20 :
		case 30 : 
			break;
		default:
			result = 1.0f;
			break;
		}
		
		return result;
	}
	
	public void setScoreRes(TextureRegion score, int value) {
		scoreRes = score;
		
		float scale = getScale(value);
		float width = score.getRegionWidth() * scale;
		float height = score.getRegionHeight() * scale;
		// Keeps the image centred on the old width, e.g. going from width 100 to 60 moves x right
		// by 20.
		setX(getX() + (getWidth() - width) * 0.5f);
		setWidth(width);
		setHeight(height);
	}
	
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
}
