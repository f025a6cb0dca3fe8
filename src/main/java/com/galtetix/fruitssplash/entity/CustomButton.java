/*
 * Wraps a libGDX scene2d button built from up, down and disabled texture regions: an
 * ImageTextButton when a font is given, otherwise a plain ImageButton. Position, size, scale,
 * visibility and text calls are passed straight to that inner button, which callers place in a
 * stage or group through getRawButton. The constructor sizes the button and then registers one
 * click listener. For TYPE_SCALED buttons, that listener enlarges the button about its centre on
 * touch down and puts back the saved size and corner on touch up, so the two handlers share
 * tmpWidth and tmpHeight.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CustomButton {
	/**
	 * TYPE_SCALED turns on the press zoom in registerEvent; TYPE_NORMAL buttons only switch
	 * between the up and down images.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_SCALED = 1;
	
	private int type = TYPE_NORMAL;
	private float tmpWidth = 0.0f;
	private float tmpHeight = 0.0f;
	/**
	 * Grows the button by 20 percent while it is held.
	 */
	private final float tmpScale = 1.2f;
	private Button _button = null;
	
	/**
	 * The starting size is 90 percent of the up region, so a 200x100 region gives a 180x90 button
	 * at (0, 0); font alone decides whether the button can carry text.
	 */
	public CustomButton(int type, TextureRegion pressUpRes, TextureRegion pressDownRes, TextureRegion disabledRes, String text, BitmapFont font, Color color) {
		this.type = type;

		if(font != null) {
			ImageTextButton.ImageTextButtonStyle buttonStyle = new ImageTextButton.ImageTextButtonStyle();
		    buttonStyle.imageUp = new TextureRegionDrawable(pressUpRes);
		    buttonStyle.imageDown = new TextureRegionDrawable(pressDownRes);
		    buttonStyle.imageDisabled = new TextureRegionDrawable(disabledRes);
		    buttonStyle.font = font;
		    buttonStyle.fontColor = color;
			_button = new ImageTextButton(text, buttonStyle);
			_button.setSize(pressUpRes.getRegionWidth() * 0.9f, pressUpRes.getRegionHeight() * 0.9f);
			_button.setPosition(0, 0);
		} else {
			ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
		    buttonStyle.imageUp = new TextureRegionDrawable(pressUpRes);
		    buttonStyle.imageDown = new TextureRegionDrawable(pressDownRes);
		    buttonStyle.imageDisabled = new TextureRegionDrawable(disabledRes);
		    _button = new ImageButton(buttonStyle);
			_button.setSize(pressUpRes.getRegionWidth() * 0.9f, pressUpRes.getRegionHeight() * 0.9f);
			_button.setPosition(0, 0);
		}
		registerEvent();
	}
	
	public void setVisible(boolean bVisible) {
		_button.setVisible(bVisible);
	}
	
	public void setRegion(float x, float y, float width, float height) {
		_button.setPosition(x, y);
		_button.setSize(width, height);
	}
	
	public void setX(float x) {
		_button.setX(x);
	}
	
	public void setY(float y) {
		_button.setY(y);
	}
	
	public float getX() {
		return _button.getX();
	}
	
	public float getY() {
		return _button.getY();
	}
	
	public float getWidth() {
		return _button.getWidth();
	}
	
	public float getHeight() {
		return _button.getHeight();
	}
	
	public Button getRawButton() {
		return _button;
	}
	
	public void setPosition(float x, float y) {
		_button.setPosition(x, y);
	}

	public void setSize(float width, float height) {
		_button.setSize(width, height);
	}
	
	public void setScale(float scale) {
		_button.setScale(scale);
	}
	
	/**
	 * Buttons built without a font are ImageButtons, so this call changes nothing for them.
	 */
	public void setText(String text) {
		if(_button instanceof ImageTextButton)
			((ImageTextButton)_button).setText(text);
	}
	
	/**
	 * Called once from the constructor; the listener reads type and the tmp fields of this
	 * instance when it runs.
	 */
	protected void registerEvent() {
		_button.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
			// zoom up when button is scaled type
				if(_button.isDisabled() == false && _button.isPressed() == true && isPressed() == false && type == CustomButton.TYPE_SCALED)
				{
					// Size before zooming is kept so touchUp can restore it; a second finger's
					// touchDown, while this listener is already pressed, zooms nothing.
					tmpWidth = _button.getWidth();
					tmpHeight = _button.getHeight();
					_button.setSize(tmpWidth * tmpScale, tmpHeight * tmpScale);
					// Moving left and down by half the growth keeps the centre fixed: a 180x90
					// button becomes 216x108, so x drops by 18 and y by 9.
					_button.setX(_button.getX() - (_button.getWidth() - tmpWidth) * 0.5f);
					_button.setY(_button.getY() - (_button.getHeight() - tmpHeight) * 0.5f);
					// Marks the layout stale so the image is laid out again at the new size.
					_button.invalidate();
				}
				// isPressed() is checked above before super.touchDown records the press, so it
				// reads false for the first finger.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Shifting back by half the current growth before restoring tmpWidth and tmpHeight
				// returns the button to the corner it had before touchDown; with the 216x108
				// example, x rises by 18 and y by 9.
				if(_button.isDisabled() == false && type == CustomButton.TYPE_SCALED)
				{
					_button.setX(_button.getX() + (_button.getWidth() - tmpWidth) * 0.5f);
					_button.setY(_button.getY() + (_button.getHeight() - tmpHeight) * 0.5f);
					_button.setSize(tmpWidth, tmpHeight);
					_button.invalidate();
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
}
