/*
 * An actor that shows either one Image built from a texture region or a text Label held in a
 * Group, chosen by the constructor and recorded in type. Position, origin and coordinate accessors
 * are routed to the image or to the group depending on type, so the inner actor holds the label's
 * place rather than the CustomLabel itself. draw copies the label's colour, scale and rotation
 * onto that inner actor every frame and then draws it.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CustomLabel extends Actor
{
	public static int TYPE_IMAGE = 0;
	public static int TYPE_TEXT = 1;
	
	private int type = TYPE_IMAGE;
	private Image image = null;
	private Label text =  null;

	private Group group =  null;
	
	/**
	 * The image starts at (0, 0) at the region's pixel size; a 64x32 region gives a 64x32 image.
	 */
	public CustomLabel(TextureRegion image) {
		this.image = new Image(image);
		this.image.setX(0.0f);
		this.image.setY(0.0f);
		this.image.setWidth(image.getRegionWidth());
		this.image.setHeight(image.getRegionHeight());
		
		type = TYPE_IMAGE;
	}
	
	/**
	 * transform is given to Group.setTransform; with it on, the group's scale and rotation are
	 * applied to the text when it is drawn.
	 */
	public CustomLabel(String text, BitmapFont font, Color color, boolean transform) {
		this.text = new Label(text, new Label.LabelStyle(font, color));
		type = TYPE_TEXT;
		group = new Group();
		this.text.setPosition(0, 0);
		group.addActor(this.text);
		group.setTransform(transform);
	}
	
	public void setText(String text) {
		if(type == TYPE_TEXT) {
			this.text.setText(text);
		}
	}
	
	/**
	 * Set position, if textLabel, pos of group, else pos of image
	 * */
	public void setPosition(float x, float y) {
		if(type == TYPE_TEXT) {
			group.setPosition(x, y);
		} else {
			image.setPosition(x, y);
		}
	}
	
	/**
	 * This works only for image labels; text labels take their size from the label's preferred
	 * size in getWidth and getHeight.
	 */
	public void setSize(float width, float height) {
		image.setSize(width, height);
	}
	
	public void setOrigin(float x, float y) {
		if(type == TYPE_IMAGE) { 
			image.setOrigin(x, y);
		} else {
			group.setOrigin(x, y);
		}
	}
	
	public float getWidth() {
		if(type == TYPE_IMAGE) {
			return image.getWidth();
		} else {
			// The text width is the font's preferred width times this actor's scale, e.g. 120
			// pixels at scale 1.5 reports 180.
			return text.getPrefWidth() * this.getScaleX();
		}
	}
	
	public float getHeight() {
		if(type == TYPE_IMAGE) {
			return image.getHeight();
		} else {
			return text.getPrefHeight() * this.getScaleY();
		}
	}
	
	public float getX() {
		if(type == TYPE_IMAGE) { 
			return image.getX();
		} else {
			return group.getX();
		}
	}
	
	public void setX(float x) {
		if(type == TYPE_IMAGE) { 
			image.setX(x);
		} else {
			group.setX(x);
		}
	}
	
	public float getY() {
		if(type == TYPE_IMAGE) { 
			return image.getY();
		} else {
			return group.getY();
		}
	}
	
	public void setY(float y) {
		if(type == TYPE_IMAGE) { 
			image.setY(y);
		} else {
			group.setY(y);
		}
	}

	public float getOriginX() {
		if(type == TYPE_IMAGE) { 
			return image.getOriginX();
		} else {
			return group.getOriginX();
		}
	}
	
	public float getOriginY() {
		if(type == TYPE_IMAGE) { 
			return image.getOriginY();
		} else {
			return group.getOriginY();
		}
	}
	
	/**
	 * Blending is enabled so colour alpha applies; colour, scale and rotation are pushed down each
	 * frame, so actions on this actor are what animate the image or text.
	 */
	public void draw(Batch batch, float parentAlpha) {
		Gdx.gl.glEnable(GL20.GL_BLEND) ;
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		if(type == TYPE_IMAGE) {
			image.setColor(this.getColor());
			image.setScale(getScaleX(), getScaleY());
			image.setRotation(getRotation());
			image.draw(batch, parentAlpha);
		} else {
			group.setColor(this.getColor());
			group.setScale(getScaleX(), getScaleY());
			group.setRotation(getRotation());
			group.draw(batch, parentAlpha);
		}
	}
}
