/*
 * Shows a horizontally scrolling row of world panels with a row of page dots, driven by libGDX
 * gesture callbacks. touchDown records the start x, and pan moves pos within the range from 0 to
 * minus (panels − 1) steps. Once no finger is down, draw uses adjust to pick a snap target from
 * pos and the last drag direction, then moves pos toward it by a fixed amount per call. targetPos
 * decides which dot is lit and which panel tap tests. A hit on that panel's title calls
 * parent.worldSelect with its index.
 */
package com.galtetix.fruitssplash.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galtetix.fruitssplash.WorldSelectScreen;
import com.galtetix.fruitssplash.model.Resource;

public class WorldSelectSlider extends Actor implements GestureDetector.GestureListener {

    private Array<WorldPanel> panelList = null;
    private int panelWidth = 0;
    private int height = 0;
    /**
     * Horizontal scroll offset. 0 shows panel 0, and each later panel lies one panelWidth +
     * marginWidth further negative.
     */
    private float pos = 0.0f;
    /**
     * Snapped offset that pos moves toward. Draw and setDisplayIndex set it to a whole number of
     * steps, and the current index is read from it.
     */
    private float targetPos = 0.0f;
    /**
     * preX and curPreX hold the last two x values seen by touchDown and pan; their difference is
     * one drag step.
     */
    private float preX = 0f;
    private float curPreX = 0f;
    private float marginWidth = 0.0f;
    private Resource resource = null;
    private WorldSelectScreen parent = null;
    private Image[] circleBg = null;
    private Image[] circle = null;
    private Camera camera = null;
    /**
     * True while draw is moving pos toward targetPos. While it is true, draw does not choose a new
     * target.
     */
    private boolean isMove = false;
    /**
     * Scroll position in panels plus one half (pos 0 gives 0.5). After adjust it holds adjust's
     * negative snap value, which later draws reuse while moving.
     */
    private float percent = 0;
    /**
     * Set by pan to LEFT or RIGHT from the latest step; zero movement counts as LEFT.
     */
    private int direction = 0;
    private final int LEFT = 0;
    private final int RIGHT = 1;

    /**
     * The slider fills the middle 80% of the given height, starting 10% up. Panels are 58% of the
     * width, and the rest is split into four margins so the shown panel is centered: width 480
     * gives panelWidth 278 and marginWidth 50.5. panelCount must be at least one, and there must
     * be a pass record for each panel.
     */
    public WorldSelectSlider(float width, float height, int panelCount,
                             Resource resource, Array<Integer> passLevelRecordList,
                             WorldSelectScreen parent, Camera camera) {
        this.resource = resource;
        this.camera = camera;
        setWidth(width);
        setHeight(height * 0.8f);
        setX(0);
        setY(height * 0.1f);
        panelList = new Array<WorldPanel>();
        createPanel(panelCount, width * 0.58f, height * 0.8f, passLevelRecordList);
        panelWidth = (int) panelList.get(0).getWidth();
        marginWidth = (width - panelWidth) / 4.0f;
        createCircle();
        this.parent = parent;
        this.isMove = false;
    }

    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < panelList.size; i++) {
            // With pos 0, panel 0 sits two margins from the left, and each next panel sits one
            // panelWidth + marginWidth further right.
            panelList.get(i).setX(marginWidth * 2 + pos + i * (panelWidth + marginWidth));
            panelList.get(i).draw(batch, parentAlpha);
        }
        // Snapping runs only after the finger is lifted; during a drag pos follows pan alone.
        if (!Gdx.input.isTouched()) {
            float tmpWidth = panelWidth + marginWidth;
            if (!isMove) {
                // percent = 0.5 − pos/step, so pos 0 gives 0.5 and pos −328.5 with a step of 328.5
                // gives 1.5.
                percent = (pos - 0.5f * (tmpWidth)) / (tmpWidth) * -1;
                // Index of the last snap: a targetPos of −2 steps gives 2.
                int curIndex = (int) (targetPos / (panelWidth + marginWidth)) * -1;
                percent = adjust(percent, direction, curIndex);
            }
            // Casting adjust's −k.5 result truncates toward zero, so −2.5 becomes −2 and the
            // target is −2 steps.
            targetPos = ((int) (percent)) * (tmpWidth);
            if (targetPos < pos) {
                // Each call moves pos by panelWidth·20/width, about 11.6 since panels are 58% of
                // the width. The last move lands exactly on targetPos so the equality check below
                // can end the movement.
                if (pos - panelWidth * 20 / getWidth() < targetPos) {
                    pos = targetPos;
                } else {
                    pos -= panelWidth * 20 / getWidth();
                }
                isMove = true;
            }
            if (targetPos > pos) {
                if (pos + panelWidth * 20 / getWidth() > targetPos) {
                    pos = targetPos;
                } else {
                    pos += panelWidth * 20 / getWidth();
                }
                isMove = true;
            }
            if (targetPos == pos) {
                isMove = false;
            }
        }

        drawCircle(batch, parentAlpha);
    }

    // Picks the snap position for the current panel based on drag direction and distance
    private float adjust(float percent, int direction, int curIndex) {
        // A drag must carry percent past the current panel's middle (index + 0.5) by 0.2 of a step
        // to switch panels. From index 1 dragging left, 1.8 returns −2.5 (panel 2) and 1.6 returns
        // −1.5 (stay). Index 0 cannot go right and index 4 cannot go left. Any other index returns
        // 0, which snaps to the first panel.
        float rate = 0.2f;
        float p = 0;
        switch (curIndex) {
            case 0:
                if (direction == LEFT) {
                    p = percent > 0.5 + rate ? -1.5f : -0.5f;
                } else {
                    p = -0.5f;
                }
                break;
            case 1:
                if (direction == LEFT) {
                    p = percent > 1.5 + rate ? -2.5f : -1.5f;
                } else {
                    p = percent < 1.5f - rate ? -0.5f : -1.5f;
                }
                break;
            case 2:
                if (direction == LEFT) {
                    p = percent > 2.5 + rate ? -3.5f : -2.5f;
                } else {
                    p = percent < 2.5f - rate ? -1.5f : -2.5f;
                }
                break;
            case 3:
                if (direction == LEFT) {
                    p = percent > 3.5 + rate ? -4.5f : -3.5f;
                } else {
                    p = percent < 3.5f - rate ? -2.5f : -3.5f;
                }
                break;
            case 4:
                if (direction == LEFT) {
                    p = -4.5f;
                } else {
                    p = percent < 4.5f - rate ? -3.5f : -4.5f;
                }
                break;
            default:
                p = 0;
                break;
        }
        return p;
    }

    private void drawCircle(Batch batch, float parentAlpha) {
        for (int i = 0; i < circleBg.length; i++) {
            circleBg[i].draw(batch, parentAlpha);
        }
        // The lit dot follows the snapped index, not the live pos, so it changes as soon as draw
        // picks a new target.
        int index = Math.abs((int) (targetPos / (panelWidth + marginWidth)));
        circle[index].draw(batch, parentAlpha);
    }

    private void createCircle() {
        float circleBgWidth = resource.dotBack.getRegionWidth();
        float circleWidth = resource.dotFront.getRegionWidth();
        // Dots are placed 1.3 dot widths apart and centered as if six widths wide: width 480 and
        // dot 20 give x values 180, 206, 232, 258 and 284.
        float offsetX = (getWidth() - 6 * circleBgWidth) / 2.0f;
        float offsetY = getHeight() * 0.2f;
        // Five dots, one per index that adjust can snap to.
        circleBg = new Image[5];
        circle = new Image[5];
        for (int i = 0; i < 5; i++) {
            circleBg[i] = new Image(resource.dotBack);
            circleBg[i].setWidth(circleBgWidth);
            circleBg[i].setHeight(circleBgWidth);
            circleBg[i].setY(offsetY);
            float x = offsetX + i * circleBgWidth;
            if (i > 0) {
                x += i * circleBgWidth * 0.3f;
            }
            circleBg[i].setX(x);
            circle[i] = new Image(resource.dotFront);
            circle[i].setWidth(circleWidth);
            circle[i].setHeight(circleWidth);
            // The front dot is centered inside its background dot using the two region widths.
            circle[i].setX(circleBg[i].getX()
                    + (circleBg[i].getWidth() - circle[i].getWidth()) / 2.0f);
            circle[i].setY(circleBg[i].getY()
                    + (circleBg[i].getHeight() - circle[i].getHeight()) / 2.0f);
        }
    }

    /**
     * Jumps straight to a panel without any movement by setting both pos and targetPos. Index 2
     * with a step of 328.5 gives −657.
     */
    public void setDisplayIndex(int index) {
        pos = (panelWidth + marginWidth) * index * -1.0f;
        targetPos = pos;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Moves pos by the raw x change since the last touchDown or pan. Unlike in tap, these x
        // values are not unprojected through the camera.
        buttonUp();
        if ((pos >= -(panelList.size - 1) * (panelWidth + marginWidth))
                && (pos <= 0)) {
            preX = curPreX;
            curPreX = x;
            float offset = curPreX - preX;
            if (offset > 0) {
                direction = RIGHT;
            } else {
                direction = LEFT;
            }
            if ((pos + offset >= -(panelList.size - 1) * (panelWidth + marginWidth))
                    && (pos + offset <= 0)) {
                pos += offset;
            } else {
                // A step that would pass either end pins pos at that end.
                if (pos + offset > 0) {
                    pos = 0;
                }
                if (pos + offset < -(panelList.size - 1)
                        * (panelWidth + marginWidth)) {
                    pos = -(panelList.size - 1) * (panelWidth + marginWidth);
                }
            }
        }

        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Only the panel at the snapped index is tested. The screen point is unprojected with the
        // camera and then made relative to the slider.
        int index = Math.abs((int) (targetPos / (panelWidth + marginWidth)));
        Vector3 vec = new Vector3(x, y, 0);
        camera.unproject(vec);
        x = vec.x - getX();
        y = vec.y - getY();
        buttonUp();
        processButtonClick(index, x, y);
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Seeds curPreX so the first pan step is measured from the touch point.
        curPreX = x;
        int index = Math.abs((int) (targetPos / (panelWidth + marginWidth)));
        Vector3 vec = new Vector3(x, y, 0);
        camera.unproject(vec);
        x = vec.x - getX();
        y = vec.y - getY();
        processButtonPressDown(index, x, y);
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

    private void createPanel(int panelCount, float panelWidth, float panelHeight, Array<Integer> passLevelRecordList) {
        for (int i = 0; i < panelCount; i++) {
            // Every panel starts at the slider's origin; draw overwrites its x.
            WorldPanel panel = new WorldPanel(getX(), getY(), panelWidth,
                    panelHeight, resource, i);
            panel.setLevelState(passLevelRecordList.get(i));
            panelList.add(panel);
        }
    }

    private void processButtonClick(int index, float x, float y) {
        if ((index >= 0) && (index < panelList.size)) {
            WorldPanel panel = panelList.get(index);
            // Adding the panel's X undoes isClick's subtraction. Adding its Y puts y in the frame
            // the title's own Y uses.
            y = y + panel.getY();
            if (panel.isClick(x + panel.getX(), y)) {
                parent.worldSelect(index);
            }
        }
    }

    private void processButtonPressDown(int index, float x, float y) {
        if ((index >= 0) && (index < panelList.size)) {
        }
    }

    private void buttonUp() {
        for (int i = 0; i < panelList.size; i++) {
        }
    }

    /**
     * Updates the first passLevelRecordList.size panels, so the list must not be longer than
     * panelList.
     */
    public void setLevelState(Array<Integer> passLevelRecordList) {
        for (int i = 0; i < passLevelRecordList.size; i++) {
            panelList.get(i).setLevelState(passLevelRecordList.get(i));
        }
    }

}
