/*
 * Rotates the target about the fixed centre (params[1], params[2]) at an angular speed of
 * params[0] per second.
 */
package com.me.goldminer.actions;

import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.objects.GameObject;

public class Rotate extends ObjectAction{
	float velocity;
	Vector2 center;
	public Rotate(String type, float[] params, GameObject target) {
		super(type, params, target);
		velocity = 0.0f;
		center = new Vector2();		
		velocity = params[0];
		center.set(params[1], params[2]);
	}
	@Override
	public void update(float dt) {
		// The angle is in radians, and the 2D rotation matrix is applied to the offset from the
		// centre, e.g. offset (1,0) turned by π/2 becomes (0,1).
		float angle = velocity * dt;
		float nx = target.position.x - center.x, ny = target.position.y - center.y;
		float lx = (float)(nx*Math.cos(angle)-ny*Math.sin(angle));
		float ly = (float)(nx*Math.sin(angle)+ny*Math.cos(angle));
		nx = lx + center.x; ny = ly + center.y;
		target.updatePosAndBound(nx, ny);
	}
		
}
