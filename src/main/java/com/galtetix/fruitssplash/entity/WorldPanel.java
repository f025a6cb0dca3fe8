/*
 * Draws one world's title image with a pass-count label under it, and hit-tests points against the
 * title image. WorldSelectSlider creates one per world, rewrites its x each time the slider draws,
 * and asks isClick which panel was tapped. Because the panel's x keeps changing, the title and
 * label are recentered on each draw rather than once in the constructor.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtetix.fruitssplash.model.Resource;

public class WorldPanel extends Actor {

    private final int GRID_WIDTH = 65;

    private Resource resource = null;
    private int passLevel = 0;
    private Image title = null;
    private CustomLabel levelText = null;
    private int panelIndex = 0;

    /**
     * panelIndex picks the title region from resource.worldArray, so it must be a valid index
     * there. The title keeps the region's own pixel size. Its y is 19.2% of the height plus 5
     * above the panel's bottom, and the label sits at 28.5%.
     */
    public WorldPanel(float x, float y, float width, float height,
                      Resource resource, int panelIndex) {
        this.resource = resource;
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
        this.title = new Image(resource.worldArray.get(panelIndex));
        title.setSize(resource.worldArray.get(panelIndex).getRegionWidth(),
                resource.worldArray.get(panelIndex).getRegionHeight());
        title.setY(getY() + getHeight() * 0.192f + 5);
        this.levelText = new CustomLabel("0/100", resource.font,
                Color.valueOf("FEB83DFF"), true);
        levelText.setPosition(getX(), getY() + height * 0.285f);
        levelText.setScale(1.1f);
        this.panelIndex = panelIndex;
    }

    public void draw(Batch batch, float parentAlpha) {
        // Standard alpha blending is switched on before drawing so the transparent parts of the
        // image and text blend with what is behind them.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Centering uses the current getX(), which the slider has just changed while scrolling.
        title.setX(getX() + (getWidth() - title.getWidth()) * 0.5f);
        levelText.setX(getX() + (getWidth() - levelText.getWidth()) * 0.5f);
        title.draw(batch, parentAlpha);
        levelText.draw(batch, parentAlpha);
    }

    public void setLevelState(int passLevelCount) {
        passLevel = passLevelCount;
        // Shows the count out of 100: passing 37 gives "37/100".
        levelText.setText(String.format("%d/100", passLevelCount));
    }

    public void buttonPressDown(float x, float y) {

    }

    public void buttonUp() {

    }

    /**
     * The title's x already includes the panel's x, while xOffset subtracts it, so callers pass x
     * plus getX(), as processButtonClick does. y is compared as given. Points on the edges count
     * as hits.
     */
    public boolean isClick(float x, float y) {
        float xOffset = x - getX();
        if (title.getX() <= xOffset && title.getX() + title.getWidth() >= xOffset
                && title.getY() <= y
                && title.getY() + title.getHeight() >= y) {
            return true;
        }
        return false;
    }
}
