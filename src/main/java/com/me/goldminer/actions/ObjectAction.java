/*
 * Base for per-frame movement behaviours attached to a GameObject. It keeps the type, params and
 * target given to the constructor, and subclasses implement update(dt) to move the target.
 */
package com.me.goldminer.actions;

import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.objects.GameObject;

public abstract class ObjectAction {
	/**
	 * One box unit equals 100 world units, so 1.5 box units is 150.
	 */
	public static final float BOX_TO_WORLD = 100.0f;
	public static final float WORLD_TO_BOX = 1 / BOX_TO_WORLD;
	public static final String MOVE_ORIENTATION = "MoveOrientation";
	public static final String MOVE_AMONG_BOUNDS = "MoveAmongBounds";
	public static final String REST = "Rest";
	public static final String PUSH = "Push";
	public static final String ROTATE = "Rotate";
	public static final String HIGHT_THROW = "HighThrow";
	String type = "";
	/**
	 * Holds the velocity in world units per second. Rotate declares its own float field with this
	 * name, which hides this vector inside that class.
	 */
	protected Vector2 velocity = new Vector2();
	GameObject target;
	float[] params;
	
	public ObjectAction(String type, float[] params, GameObject target) {
		this.type = type;
		this.params = params;
		this.target = target;
	}
	
	public Vector2 getVelocity() {
		return velocity;
	}

	public abstract void update(float dt);
}
