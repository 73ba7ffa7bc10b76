/*
 * Implements a TNT game object whose rectangular bound, centred on its position, is used for every
 * collision test against circles, rectangles and other objects. When a thrown hook's tip lands
 * inside the bound, the TNT turns DESTROYING and the hook is sent back. update then times the
 * blast: it plays the sound once and marks each EXIST object inside a circle around it, so other
 * TNT chain-explode and everything else is DESTROYED. draw picks the picture by status: a still
 * sprite, a sprite swung with the hook, or an explosion frame chosen by elapsed time.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

import java.util.ArrayList;

public class TNT extends GameObject {
	/**
	 * Seconds gathered only while DESTROYING; it drives both the blast timing and the explosion
	 * animation frame.
	 */
	float eclapsedTime = 0f;
	/**
	 * Makes sure the sound and the area blast happen once, even though DESTROYING lasts several
	 * frames.
	 */
	boolean explode = false;
	Rectangle bound;

	public TNT(String name, Vector2 position, GameScreen screen) {
		this.screen = screen;
		this.name = name;
		this.position = position;
		sample = screen.tnt;
		// The bound is centred on position; e.g. a 40x30 sprite at (100,200) gives a rectangle
		// starting at (80,185).
		bound = new Rectangle(position.x - sample.getWidth() / 2, position.y
				- sample.getHeight() / 2, sample.getWidth(), sample.getHeight());
		value = 0;
		pullRatio = 1f;
		throwRatio = 0.8f;
	}

	@Override
	public boolean collisionWith(Circle circle) {
		boolean hit = false;
		// Distances on each axis from the circle centre to the bound centre. E.g. with a 40x30
		// bound and radius 10, distX 25 and distY 20 pass both early checks but exceed the half
		// sizes 20 and 15, so the corner test gives 25+25=50 <= 100, a hit.
		float distX = Math.abs(circle.x - (bound.x + bound.width / 2));
		float distY = Math.abs(circle.y - (bound.y + bound.height / 2));
		if (distX > (bound.width / 2 + circle.radius)) {
			return false;
		}
		if (distY > (bound.height / 2 + circle.radius)) {
			return false;
		}

		if (distX <= (bound.width / 2)) {
			hit = true;
		} else if (distY <= (bound.height / 2)) {
			hit = true;
		} else {
			// circle center lies beyond a corner: compare with the corner distance
			float cornerDistance_sq = (distX - bound.width / 2)
					* (distX - bound.width / 2) + (distY - bound.height / 2)
					* (distY - bound.height / 2);
			if (cornerDistance_sq <= circle.radius * circle.radius)
				hit = true;
		}
		return hit;
	}

	@Override
	public boolean collisionWith(Rectangle rect) {
		return bound.overlaps(rect);
	}

	@Override
	public boolean collisionWithHook() {

		boolean ret = false;
		// only a thrown hook can catch the TNT, and only while it lies still
		if (screen.getHookStatus() != GameScreen.HOOK_GO)
			return false;
		if (status != EXIST)
			return false;
		// The hook angle is in degrees; this converts it to radians.
		float angle = (float) (screen.getHookAngle() / 360f * 2 * Math.PI);
		float ax = screen.getAnchorPoint().x;
		float ay = screen.getAnchorPoint().y;
		// The first test point is the tip's right corner, half a hook width to the side and a rope
		// plus hook height below the anchor, rotated by the hook angle. At angle 0 it is (ax+hx,
		// ay-rope-hookHeight).
		float hx = screen.getHookBound().width / 2;
		float hy = -(screen.getRopeLength() + screen.getHookBound().height);
		float examHookX = (float) (hx * Math.cos(angle) - hy * Math.sin(angle));
		float examHookY = (float) (hx * Math.sin(angle) + hy * Math.cos(angle));
		examHookX += ax;
		examHookY += ay;
		if (bound.contains(examHookX, examHookY)) {
			// Being hooked sets DESTROYING, so the TNT explodes in place rather than being pulled
			// up.
			status = DESTROYING;
			System.out
					.println(status + " " + 3);
			ret = true;
			// HOOK_BACK is set as soon as one tip point lands inside the bound, so later
			// points are never tested.
			screen.setHookStatus(GameScreen.HOOK_BACK);
		} else {

			// The second test point is the middle of the tip.
			hx = 0;
			hy = -(screen.getRopeLength() + screen.getHookBound().height);
			examHookX = (float) (hx * Math.cos(angle) - hy * Math.sin(angle));
			examHookY = (float) (hx * Math.sin(angle) + hy * Math.cos(angle));
			examHookX += ax;
			examHookY += ay;
			if (bound.contains(examHookX, examHookY)) {
				status = DESTROYING;
				System.out
						.println(status + " " + 3);
				ret = true;
				screen.setHookStatus(GameScreen.HOOK_BACK);
			} else {

				// The third test point is the tip's left corner.
				hx = -screen.getHookBound().width / 2;
				hy = -(screen.getRopeLength() + screen.getHookBound().height);
				examHookX = (float) (hx * Math.cos(angle) - hy
						* Math.sin(angle));
				examHookY = (float) (hx * Math.sin(angle) + hy
						* Math.cos(angle));
				examHookX += ax;
				examHookY += ay;
				if (bound.contains(examHookX, examHookY)) {
					status = DESTROYING;
					System.out.println(status + " "
							+ 3);
					ret = true;
					screen.setHookStatus(GameScreen.HOOK_BACK);
				} else {
					// If none of the three points is inside, the inherited check decides.
					ret = super.collisionWithHook();
				}
			}
		}
		return ret;
	}

	@Override
	public boolean collisionWith(GameObject object) {
		// Hands the test to the other object with this bound, so that object's own shape test is
		// used.
		return object.collisionWith(bound);

	}

	@Override
	public void updatePosAndBound(float x, float y) {
		super.updatePosAndBound(x, y);
		// Moves the bound with the new centre so collisions follow the drawn sprite.
		bound.setPosition(x - bound.width / 2, y - bound.height / 2);
	}
	@Override
	public void update(float delta) {
		switch (status) {
		case EXIST:
			if (objectAction != null)
				objectAction.update(delta);
			break;
		case DESTROYING:
			// The timeline runs from the hit: the blast happens after 0.2 s and the TNT is removed
			// (DESTROYED) after 0.5 s.
			eclapsedTime += delta;
			if (eclapsedTime > 0.5f) {
				status = DESTROYED;
				break;
			}
			if (eclapsedTime > 0.2f && !explode) {
				screen.boom.play();
				explode = true;
				ArrayList<GameObject> objects = screen.getObjects();
				// The blast radius is twice the bound height, centred on the TNT's position.
				Circle explodeArea = new Circle(position, bound.height * 2);
				for (int i = 0; i < objects.size(); i++) {
					GameObject object = objects.get(i);
					// Only EXIST objects are affected, which also skips this TNT itself,
					// since it is already DESTROYING.
					if (object.status == EXIST
							&& object.collisionWith(explodeArea)) {
						// other TNT in range explodes too, everything else disappears
						if (object instanceof TNT)
							object.status = DESTROYING;
						else
							object.status = DESTROYED;
					}
				}

			}
			break;
		default:
		}

	}

	@Override
	public void draw(SpriteBatch batch) {
		switch (status) {
		case EXIST:
			batch.draw(sample, position.x - sample.getWidth() / 2, position.y
					- sample.getHeight() / 2);
			break;
		case ARRESTED:

			// While ARRESTED the sprite follows the hook: it sits at rope length plus half a hook
			// height from the anchor, along the hook angle minus 90 degrees, and is rotated around
			// its top centre. At angle 0, cos gives 0 and sin gives -1, so it hangs straight below
			// the anchor.
			float len = screen.getRopeLength() + screen.getHookBound().height
					/ 2;
			float pullx = (float) (screen.getAnchorPoint().x + len
					* Math.cos((-90f + screen.getHookAngle()) / 360f * 2
							* Math.PI));
			float pully = (float) (screen.getAnchorPoint().y + len
					* Math.sin((-90f + screen.getHookAngle()) / 360f * 2
							* Math.PI));
			batch.draw(sample, pullx - sample.getWidth() / 2, pully
					- sample.getHeight(), sample.getWidth() / 2,
					sample.getHeight(), sample.getWidth(), sample.getHeight(),
					1, 1, screen.getHookAngle(), 0, 0, sample.getWidth(),
					sample.getHeight(), false, false);
			break;
		case DESTROYING:
			// The explosion frame is picked by time since the hit.
			TextureRegion region = screen.smallExplosion
					.getKeyFrame(eclapsedTime);
			batch.draw(region, position.x - region.getRegionWidth() / 2,
					position.y - region.getRegionHeight() / 2);
			break;
		default:

		}

	}
}
