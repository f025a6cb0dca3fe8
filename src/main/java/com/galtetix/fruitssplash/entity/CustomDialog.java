/*
 * An actor that keeps its buttons and labels in a private Group and draws that group itself, so
 * the whole dialog can be scaled, tinted and rotated as one. The position and size getters, as
 * well as setX and setY, are routed to the group. Buttons and labels are also stored in maps by id
 * for lookup. A background label always sits at child index 0 under the key "background". Touches
 * reach the children because touchDown hit-tests the group and fires the event again on the child
 * it finds.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class CustomDialog extends Actor {
	private Map<String, CustomButton> buttonTable = null;
	private Map<String, CustomLabel> labelTable = null;
	private Array<CustomButton> buttonList = null;
	private Group group = null;
	private RunnableAction actionBegion;
	private RunnableAction actionEnd;
	
	public CustomDialog(TextureRegion background) {
		// The maps and group must exist before setBackground runs, since it writes to both.
		buttonTable = new HashMap<String, CustomButton>();
		labelTable = new HashMap<String, CustomLabel>();
		buttonList = new Array<CustomButton>();
		group = new Group();
		
		setBackground(background);
		registerEvent();
	}
	
	/**
	 * Sets the actor's own size for hit detection and puts the origin at the centre so scale and
	 * rotation pivot there, e.g. 400x300 gives origin (200, 150); setX and setY move only the
	 * group, because they are overridden below.
	 */
	public void setDialogRegion(float x, float y, float width, float height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
		setOrigin(width * 0.5f, height * 0.5f);
		
		group.setX(x);
		group.setY(y);
		group.setWidth(width);
		group.setHeight(height);
		group.setOrigin(width * 0.5f, height * 0.5f);
	}
	
	/**
	 * Overridden, like the getters below, so the dialog's position lives in the group rather than
	 * in the actor.
	 */
	public void setX(float x)
	{
		group.setX(x);
	};
	
	public void setY(float y)
	{
		group.setY(y);
	};
	
	public float getX()
	{
		return group.getX();
	};
	
	public float getY()
	{
		return group.getY();
	};
	
	public float getWidth()
	{
		return group.getWidth();
	};
	
	public float getHeight()
	{
		return group.getHeight();
	};
	
	public void addButton(String id, CustomButton button) {
		buttonTable.put(id, button);
		// An index past the end makes addActorAt append, so each new button or label draws above
		// earlier children and the background.
		group.addActorAt(group.getChildren().size + 1, button.getRawButton());
	}
	
	public CustomButton getButton(String id) {
		return buttonTable.get(id);
	}
	
	public void addLabel(String id, CustomLabel label) {
		labelTable.put(id, label);
		group.addActorAt(group.getChildren().size + 1, label);
	}
	
	private void initialAction() {
		actionBegion = new RunnableAction();
		actionBegion.setRunnable(new Runnable() {

			@Override
			public void run() {
				for(int i = 0; i < buttonList.size; ++i) {
					
				}
			}
		});
		
		actionEnd = new RunnableAction();
		actionEnd.setRunnable(new Runnable() {

			@Override
			public void run() {
				for(int i = 0; i < buttonList.size; ++i) {
					
				}
			}
		});
	}
	
	public CustomLabel getLabel(String id) {
		return labelTable.get(id);
	}
	
	/**
	 * Any previous background is removed from both the group and the map, and the new one is
	 * inserted at index 0 so it draws beneath every other child.
	 */
	public void setBackground(TextureRegion background) {
		CustomLabel label = new CustomLabel(background);
		label.setPosition(0.0f, 0.0f);
		label.setSize(background.getRegionWidth(), background.getRegionHeight());
		label.setOrigin(label.getWidth() * 0.5f, label.getHeight() * 0.5f);
		
		if(labelTable.get("background") != null) {
			group.removeActor(labelTable.get("background"));
			labelTable.remove("background");
		}
		labelTable.put("background", label);
		group.addActorAt(0, label);	// background is always the first child in Dialog
	}
	
	public CustomLabel getBackground() {
		return getLabel("background");
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Blending is switched on so the alpha of the dialog colour and of the textures shows
		// through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The dialog's scale, colour and rotation are copied to the group on every frame, so
		// actions run on the dialog affect all children around the group's origin.
		group.setScale(getScaleX(), getScaleY());
		group.setColor(getColor());
		group.setRotation(getRotation());
		group.draw(batch, parentAlpha);
	}
	
	protected void registerEvent() {
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("test", "dialog pressed");
				
				// hit with touchable set to true returns only a child that accepts touches, and
				// returns null when the point is over empty space.
				Actor hitActor = group.hit(x, y, true);
				if(hitActor != null) {
					hitActor.fire(event);
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
}
