/*
 * Base type for every mine object. It holds name and status constants, position and status state,
 * pull and throw ratios, and the screen link. allocateObject turns a map name into the matching
 * subclass, and setAction attaches movement behavior from a MapProperty. The collision, update and
 * draw methods here do nothing or return false, so only subclasses that override them take part in
 * play.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.actions.HightThrow;
import com.me.goldminer.actions.MoveAmongBounds;
import com.me.goldminer.actions.MoveOrientation;
import com.me.goldminer.actions.ObjectAction;
import com.me.goldminer.actions.Push;
import com.me.goldminer.actions.Rotate;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.screens.GameScreen;

public class GameObject {
	public static final String BIG_GOLD = "BigGold";
	public static final String MEDIUM_GOLD = "MediumGold";
	public static final String SMALL_GOLD = "SmallGold";
	public static final String BIG_ROCK = "BigRock";
	public static final String SMALL_ROCK = "SmallRock";
	public static final String RAT = "Rat";
	public static final String MOUSE = "Mouse";
	public static final String DIAMOND = "Diamond";
	public static final String DIAMOND_MOUSE = "DiamondMouse";
	public static final String BONE = "Bone";
	public static final String SKULL = "Skull";
	public static final String SKELETON = "Skeleton";
	public static final String TNT = "TNT";
	public static final String MONEY_BAG = "MoneyBag";

	/**
	 * Status codes stored in status. Subclasses branch on EXIST and ARRESTED in update, draw and
	 * collisionWithHook.
	 */
	public static final int EXIST = 0;
	public static final int ARRESTED = 1;
	public static final int ATTACK_HOOK = 2;
	public static final int DESTROYING = 3;
	public static final int DESTROYED = 4;
	public static final int TRANSFORMED = 5;
	public static final int FROM_TRANSFORMING = 8;
	public static final int TO_TRANSFORMING = 9;

	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	public static final int ORIENTATION = 0;

	int type;
	int value;
	public Vector2 position;
	Vector2 velocity;
	Vector2 acceleration;
	public int status;
	int action;

	public float pullRatio;
	public float throwRatio;

	/**
	 * Maps an object name to its subclass. Mouse and DiamondMouse share one class, as do the three
	 * gold sizes and the three bone kinds. Any other name returns null, which callers must handle.
	 */
	public static GameObject allocateObject(String name, Vector2 position, GameScreen screen) {
		if (name.equals(SMALL_GOLD) || name.equals(BIG_GOLD) || name.equals(MEDIUM_GOLD))
			return new Gold(name, position, screen);
		else if (name.equals(DIAMOND)){
			
			return new Diamond(name, position, screen);
		}else if(name.equals(MOUSE) || name.equals(DIAMOND_MOUSE))
			return new Mouse(name, position, screen);
		else if (name.equals(RAT))
			return new Rat(name, position, screen);
		else if (name.equals(SMALL_ROCK) || name.equals(BIG_ROCK))
			return new Rock(name, position, screen);
		else if (name.equals(BONE) || name.equals(SKELETON) || name.equals(SKULL))
			return new Bone(name, position, screen);
		else if (name.equals(TNT))
			return new TNT(name, position, screen);
		else if (name.equals(MONEY_BAG))
			return new MoneyBag(name, position, screen);
		else
			return null;
	}

	String preName = "";
	int preValue = 0;
	public float preRatio = 0;
	String name = "";
	/**
	 * Null until setAction matches an action name. Subclass update methods skip it while it is
	 * null.
	 */
	ObjectAction objectAction;
	/**
	 * Set by subclass constructors. setAction reads screen.getObjects() for MoveOrientation and
	 * Push, so the screen must be set first.
	 */
	GameScreen screen;
	protected float eclapsedTime = 0;
	public Texture sample;

	/**
	 * Every object starts free (EXIST) with the ORIENTATION action code.
	 */
	public GameObject() {
		status = EXIST;
		action = ORIENTATION;
		name = "";
	}

	public boolean trans;

	/**
	 * A null property or an unrecognized action name, such as the loader's default Rest, leaves
	 * any existing objectAction in place. Names must match exactly, including case.
	 */
	public void setAction(MapProperty property) {
		if (property != null) {
			if (property.action.equals("HightThrow")) {
				objectAction = new HightThrow(property.action, property.params, this);
			} else if (property.action.equals("MoveAmongBounds")) {
				objectAction = new MoveAmongBounds(property.action, property.params, this);
			} else if (property.action.equals("MoveOrientation")) {
				objectAction = new MoveOrientation(property.action, property.params, this,
						screen.getObjects());
			} else if (property.action.equals("Push")) {
				objectAction = new Push(property.action, property.params, this, screen.getObjects());
			} else if (property.action.equals("Rotate")) {
				objectAction = new Rotate(property.action, property.params, this);
			}
		}
	}

	/* Override the following functions in the subclasses */
	public void transform() {
	}

	public void reverseTransform() {
	}

	/**
	 * Returns false, so an object type that does not override this can never be hooked.
	 */
	public boolean collisionWithHook() {
		return false;
	}

	public boolean collisionWith(Rectangle rect) {
		return false;
	}

	public boolean collisionWith(Circle circle) {
		return false;
	}

	public boolean collisionWith(GameObject object) {
		return false;
	}

	/**
	 * position must already be set. Subclasses call this and then move their own bound.
	 */
	public void updatePosAndBound(float x, float y) {
		/*
		 * Update the position and the bound. This function isn't used to
		 * change the status of the object
		 */
		position.set(x, y);
	}

	public void update(float delta) {
		/* Update the content and status of the object */
	}

	public void draw(SpriteBatch batch) {
		/* Render the object */
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public ObjectAction getObjectAction() {
		return objectAction;
	}
}
