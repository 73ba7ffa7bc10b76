/*
 * Lets the tween engine read and write one property group of an actor: getValues copies the
 * current values into the engine's array and returns how many slots it filled, and setValues
 * writes interpolated values back in the same slot order. Both switch on the same four constants.
 */
package com.me.goldminer.tweenengine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens scene2d actors: 1 moves the position, 2 the centre, 3 the scale and 5 the alpha.
 */
public class ActorAccessor implements TweenAccessor<Actor> {
	public static final int POSITION_XY = 1;
	public static final int CENTER_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ALPHA = 5;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case CENTER_XY:
			// The centre comes from the current size: x 10 and width 40 give 30. setValues
			// subtracts the half size again, so a size change during a centre tween moves the
			// actor.
			returnValues[0] = target.getX() + target.getWidth() / 2;
			returnValues[1] = target.getY() + target.getHeight() / 2;
			return 2;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			// An unknown type returns -1, and the assert fires only when assertions are enabled.
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CENTER_XY:
			target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case ALPHA:
			target.getColor().a = newValues[0];
			break;
		default:
			assert false;
		}
	}
}
