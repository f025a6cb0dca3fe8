/*
 * Wraps one level's progress as a plain int code. The no-argument constructor starts it locked;
 * the int constructor accepts any value unchecked.
 */
package com.galtetix.fruitssplash.model;

public class LevelState {

	public static final int STATE_LOCKED = 0;
	public static final int STATE_NEW = 1;
	public static final int STATE_PASSED_A = 2;
	public static final int STATE_PASSED_B = 3;
	public static final int STATE_PASSED_C = 4;
	
	public int state;
	
	public LevelState(int state) {
		this.state = state;
	}
	
	public LevelState() {
		state = STATE_LOCKED;
	}
}
