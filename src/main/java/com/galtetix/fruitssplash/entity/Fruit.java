/*
 * A board piece drawn as one of several fruit types, with a state for frozen, ice breaking,
 * normal, exploding and cleared, plus an optional row, column or round power. draw both renders
 * the fruit and moves the state forward. BOOM becomes BOOMING on the next draw, the explosion
 * animation ends in CLEAR, and the ice-breaking animation ends in NORMAL, so these changes happen
 * only while the fruit is drawn. To move a fruit, the caller sets a destination and a fall speed,
 * then calls fall each frame until isReady. Images, animations and the select sound come from the
 * shared Resource.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtetix.fruitssplash.model.Context;
import com.galtetix.fruitssplash.model.Resource;

public class Fruit extends Actor
{
	// State
	public static final int STATE_FROZEN = 0;
	public static final int STATE_FROZEN_BOOM = 1;
	public static final int STATE_NORMAL = 2;
	
	/**
	 * BOOM is a request that lasts only until the next draw, which turns it into BOOMING and
	 * starts the explosion.
	 */
	public static final int STATE_BOOM = 3;
	public static final int STATE_BOOMING = 4;
	public static final int STATE_CLEAR = 5;
	
	// Power
	public static final int POWER_NONE = 0;
	public static final int POWER_ROW = 1;
	public static final int POWER_COL = 2;
	public static final int POWER_ROUND = 3;
	
	private int type = 0;
	private int state = Fruit.STATE_FROZEN;
	private int power = POWER_NONE;
	private Resource res = null;
	private Animation<TextureRegion> boomAnimation = null;
	private Animation<TextureRegion> frozenBoomAnimation = null;
	private float stateTime = 0.0f;
	private float powerTime = 0.0f;
	
	/**
	 * Degrees per second added to powerTime, which is used as the rotation angle of the power
	 * image.
	 */
	private float rotateSpeed = 100.0f;
	private float powerScale = 1.4f;
	private TextureRegion curPowerRes = null;
	private boolean isSelected = false;
	private float dstPosX = 0.0f;
	private float dstPosY = 0.0f;
	private float fallSpeed = 0.0f;
	private float acceleration = 0.0f;
	private float times = 0.0f;
	private int row = 0;	// position in matrix
	private int col = 0;
	/**
	 * Changes by 0.01 on each draw rather than by time: it grows to about 0.08 while the fruit is
	 * selected and shrinks back when it is not.
	 */
	private float selectScale = 0.0f;
	private boolean isPause = false;	// stops animation time and frozen jitter
	/**
	 * Once set, havePower and the isPower checks report no power, while draw still shows the power
	 * image because it tests power alone.
	 */
	private boolean powerRemoved = false;
	private int direction = 1;

	/**
	 * The 0.95 factor leaves a gap between cells; an 80-pixel cell gives a 76-pixel fruit.
	 */
	public Fruit(int type, int state, int width, int height, Resource res) {
		this.type =  type;
		this.state =  state;
		this.setWidth(width * 0.95f);
		this.setHeight(height * 0.95f);
		this.res = res;
		this.power = POWER_NONE;
		this.isSelected = false;
		this.stateTime = 0.0f;
		this.times = 0.0f;
		this.acceleration = 0.0f;
		this.fallSpeed = 0.0f;
		this.isPause = false;
		this.selectScale = 0.0f;
		this.powerRemoved = false;
		
		createAnimation();
	}
	
	public void draw(Batch batch, float parentAlpha) {
		if(state == STATE_CLEAR)
			return;
		
		// The power image is drawn first so the fruit appears on top of it.
		if(state == STATE_NORMAL && power != POWER_NONE) {
			drawPower(batch, parentAlpha);
		}
		if(state == STATE_NORMAL || state == STATE_FROZEN) {
			drawFriut(batch, parentAlpha);
		}
		if(state == STATE_FROZEN) {
			drawFrozen(batch, parentAlpha);
		}
		if(state == STATE_FROZEN_BOOM) {
			float x = this.getX();
			float y = this.getY();
			
			if(isPause == false) {
				// random(1, 16) - 8 shifts the fruit by -7 to 8 pixels on each axis every frame,
				// which makes the breaking ice shake.
				x += MathUtils.random(1, 16) - 8;
				y += MathUtils.random(1, 16) - 8;
			}

			drawFriut(batch, parentAlpha, x, y);
			drawFrozenBoom(batch, parentAlpha, x, y);
		}
		if(state == STATE_BOOM) {
			state = STATE_BOOMING;
		}
		if(state == STATE_BOOMING) {
			drawBoom(batch, parentAlpha);
		}
		
	}
	
	private void drawPower(Batch batch, float parentAlpha) {
		if(isPause == false)
			powerTime += Gdx.graphics.getDeltaTime() * rotateSpeed;
		
		if(power == POWER_ROW) {
			curPowerRes = this.res.boomRow;
		} else if(power == POWER_COL) {
			curPowerRes = this.res.boomCol;
		} else {
			curPowerRes = this.res.boomRound;
		}

		// The power image is drawn 1.4 times larger and shifted back by half the growth, so it
		// stays centred on the fruit; a 76-pixel fruit gets a 106.4-pixel image moved 15.2 pixels
		// left and down, rotating about its centre.
		batch.draw(curPowerRes, getX() - this.getWidth() * (powerScale - 1.0f) * 0.5f, 
				getY() - getHeight() * (powerScale - 1.0f) * 0.5f,
				getWidth() * powerScale * 0.5f,
				getHeight() * powerScale * 0.5f,
				getWidth() * powerScale,
				getHeight() * powerScale,
				1.0f, 1.0f, powerTime);
	}
	
	private void drawFriut(Batch batch, float parentAlpha) {
		if(isSelected) {
			batch.draw(this.res.fruitSelectArray.get(this.type), 
					getX(), getY(), 
					this.getWidth() * 0.5f, this.getHeight() * 0.5f, 
					getWidth(), getHeight(), 
					1.0f + selectScale, 1.0f + selectScale, 0.0f);
			
			// Scaling is about the centre, so the selected fruit swells evenly; the step stops
			// once selectScale passes 0.08.
			if(selectScale < 0.08f)
				selectScale += 0.01f;
		} else {
			batch.draw(this.res.fruitArray.get(this.type), 
					getX(), getY(), 
					this.getWidth() * 0.5f, this.getHeight() * 0.5f, 
					getWidth(), getHeight(), 
					1.0f + selectScale, 1.0f + selectScale, 0.0f);
			if(selectScale > 0.0f)
				selectScale -= 0.01f;
		}
	}
	
	/**
	 * Same as the method above, but it draws at the given shaken position instead of the actor's
	 * own.
	 */
	private void drawFriut(Batch batch, float parentAlpha, float x, float y) {
		if(isSelected) {
			batch.draw(this.res.fruitSelectArray.get(this.type), 
					x, y, 
					this.getWidth() * 0.5f, this.getHeight() * 0.5f, 
					getWidth(), getHeight(), 
					1.0f + selectScale, 1.0f + selectScale, 0.0f);
			
			if(selectScale < 0.08f)
				selectScale += 0.01f;
		} else {
			batch.draw(this.res.fruitArray.get(this.type), 
					x, y, 
					this.getWidth() * 0.5f, this.getHeight() * 0.5f, 
					getWidth(), getHeight(), 
					1.0f + selectScale, 1.0f + selectScale, 0.0f);
			if(selectScale > 0.0f)
				selectScale -= 0.01f;
		}
	}
	
	private void drawFrozen(Batch batch, float parentAlpha) {
		batch.draw(this.res.bingdong, 
				getX() , getY(), 
				this.getWidth() * 0.5f, this.getHeight() * 0.5f, 
				getWidth(), getHeight(), 
				1.0f, 1.0f, 0.0f);
	}
	
	private void drawFrozenBoom(Batch batch, float parentAlpha, float x, float y) {
		if(isPause == false)
			stateTime += Gdx.graphics.getDeltaTime();
		
		// The effect is 2.1 times the fruit's size and moved back by 0.55 of its size, which is
		// half of the extra 1.1, so it stays centred.
		batch.draw(frozenBoomAnimation.getKeyFrame(stateTime), 
				x - getWidth() * 0.55f, y - getHeight() * 0.55f, 
				getWidth() * 2.1f, getHeight() * 2.1f);
		
		// When the ice-breaking animation ends, the fruit becomes a normal fruit and the timer is
		// reset for later animations.
		if(frozenBoomAnimation.isAnimationFinished(stateTime)) {
			state = Fruit.STATE_NORMAL;
			stateTime = 0.0f;
		}
	}
	
	private void drawBoom(Batch batch, float parentAlpha) {
		if(isPause == false)
			stateTime += Gdx.graphics.getDeltaTime();
		
		batch.draw(boomAnimation.getKeyFrame(stateTime), getX(), getY(), getWidth(), getHeight());

		// When the explosion ends, the fruit becomes CLEAR and draw stops drawing it.
		if(boomAnimation.isAnimationFinished(stateTime)){
			state = Fruit.STATE_CLEAR;
			stateTime = 0.0f;
		}
	}
	
	public void setSelect(boolean b) {
		this.isSelected = b;
		
		// Stopping first restarts the sound from the beginning each time a fruit is selected.
		if(b && Context.soundOn) {
			res.fruitSelectSound.stop();
			res.fruitSelectSound.play();
		}
	}
	
	public boolean getSelected() {
		return isSelected;
	}
	
	/**
	 * Resetting stateTime makes the next animation start from its first frame.
	 */
	public void setState(int state) {
		this.state = state;
		this.stateTime = 0.0f;
	}
	
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * The havePower methods ignore removePower, while isPowerCol, isPowerRow, isPowerRound and
	 * havePower respect it.
	 */
	public boolean havePowerCol() {
		return power == POWER_COL;
	}
	
	public boolean havePowerRow() {
		return power == POWER_ROW;
	}
	
	public boolean havePowerRound() {
		return power == POWER_ROUND;
	}
	
	public boolean isPowerCol() {
		return !powerRemoved && power == POWER_COL;
	}
	
	public boolean isPowerRow() {
		return !powerRemoved && power == POWER_ROW;
	}
	
	public boolean isPowerRound() {
		return !powerRemoved && power == POWER_ROUND;
	}
	
	public boolean isFrozen() {
		return state == STATE_FROZEN;
	}
	
	public boolean isFrozenBooming() {
		return state == STATE_FROZEN_BOOM;
	}
	
	public boolean havePower() {
		return !powerRemoved && power != POWER_NONE;
	}
	
	public void removePower() {
		powerRemoved = true;
	}
	
	public void setDestinationPosition(float x, float y) {
		this.dstPosX = x;
		this.dstPosY = y;
	}
	
	public float getDstX() {
		return this.dstPosX;
	}
	
	public float getDstY() {
		return this.dstPosY;
	}
	
	public void setPositionInMatrix(int row, int col) {
		this.row = row;
		this.col = col;
	}
	
	public int getRowInMatrix() {
		return this.row;
	}
	
	public int getColInMatrix() {
		return this.col;
	}
	
	/**
	 * Resets times on arrival, so the next fall starts again at fallSpeed with no built-up
	 * acceleration.
	 */
	public boolean isReady() {
		if(Math.abs(getY() - dstPosY) < 0.1f) {
			times = 0;
			return true;
		}

		return false;
	}
	
	/**
	 * Frozen and ice-breaking fruits count as still on the board, unlike exploding or cleared
	 * ones.
	 */
	public boolean isNormal() {
		return state == STATE_NORMAL || state == STATE_FROZEN || state == STATE_FROZEN_BOOM;
	}
	
	/**
	 * Moves down toward the destination, faster as the fall goes on, and stops exactly on it.
	 */
	public void fall() {
		float delta = Gdx.graphics.getDeltaTime();
		times += delta;
		// Speed grows with time since the fall began: with fallSpeed 300 and acceleration 1000,
		// after 0.1 s the speed is 400, so a 0.016 s frame moves the fruit 6.4 pixels down.
		float y = getY() - direction * (fallSpeed + acceleration * times) * delta;
		// Within isReady's 0.1 it lands, as no later fall() would move it on.
		if ((y - dstPosY) * direction < 0.1f)
			y = dstPosY;
		setY(y);
	}
	
	/**
	 * Starts a new fall from rest time zero; direction is set to 1, which means downward in fall.
	 */
	public void setFallSpeed(float downSpeed, float downAcceleration) {
		times = 0.0f;
		this.fallSpeed = downSpeed;
		this.acceleration = downAcceleration;
		direction = 1;
	}
	
	public int getType() {
		return this.type;
	}
	
	public boolean isClear() {
		return state == STATE_CLEAR;
	}
	
	public boolean isBoom() {
		return state == STATE_BOOM;
	}
	
	public boolean isBooming() {
		return state == STATE_BOOMING;
	}
	
	private void createAnimation() {
		// Explosion frames last 0.06 s and ice-breaking frames 0.2 s; NORMAL play mode runs each
		// animation once, so isAnimationFinished becomes true at the end.
		boomAnimation = new Animation<TextureRegion>(0.06f, res.baozha);
		stateTime = 0.0f;
		boomAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		
		frozenBoomAnimation = new Animation<TextureRegion>(0.2f, res.bingdongbaopo);
		frozenBoomAnimation.setPlayMode(Animation.PlayMode.NORMAL);
	}
	
	/**
	 * While paused, animation timers, the power rotation and the shake stop, but selectScale still
	 * changes on each draw.
	 */
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
}
