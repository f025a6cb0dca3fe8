/*
 * Draws a horizontal bar whose width is a fraction of its size, and crops the texture region to
 * the same fraction so the image is cut off rather than squeezed. setPercent must run before the
 * first draw, since it creates the region that draw uses.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 進度條
 */
public class ProgressBar extends Actor {
	private TextureRegion progressBarRes = null;
	private TextureRegion tmpProgressBarRes = null;
	private float percent = 0.0f;
	private float U2 = 0;
	
	public ProgressBar(float x, float y, float width, float height, TextureRegion progressBarRes) {
		setPosition(x, y);
		setSize(width, height);
		this.progressBarRes = progressBarRes;
		this.U2 = progressBarRes.getU2();
		percent = 1.0f;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (percent > 0) {
			batch.draw(tmpProgressBarRes, getX(), getY(), 0, 0, getWidth() * percent, getHeight(), 1, 1, 0);
		}
	}
	
	public void setPercent(float percent) {
		this.percent = percent;
		tmpProgressBarRes = new TextureRegion(progressBarRes.getTexture());
		tmpProgressBarRes.setU( progressBarRes.getU() );
		tmpProgressBarRes.setV( progressBarRes.getV() );
		// E.g. U 0.2, U2 0.6 and percent 0.25 give U2 0.3, the left quarter of the image.
		tmpProgressBarRes.setU2(progressBarRes.getU() + ( progressBarRes.getU2() - progressBarRes.getU() )* percent );
		tmpProgressBarRes.setV2(progressBarRes.getV2());
	}
}
