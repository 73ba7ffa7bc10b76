/*
 * Base for usable items, holding type, status, movement state and timers. It provides do-nothing
 * update, draw and collisionWithHook methods that subclasses override. The type codes 0 to 4 index
 * the parallel Vietnamese and English name and effect tables.
 */
package com.me.goldminer.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Item {
	public final static int BOMB = 0;
	public final static int LEAF = 1;
	public final static int SECRET = 2;
	public final static int BOOK = 3;
	public final static int BOTTLE = 4;
	/**
	 * These tables are indexed by type, e.g. BOOK = 3 selects the fourth entry of each one.
	 */
	public final static String[] VN_NAMES = {"Bom","Cỏ may mắn","Túi diệu kỳ","Sách giá kim","Thần dược"};
	public final static String[] EN_NAMES = {"Bomb","Lucky Leaf","Secret Gift","Achelmist Book","God Water"};
	public final static String[] VN_EFFECTS = {"Dùng để phá đá","Tăng giá trị của vàng, kim cương trong 10 s","Móc xuyên đá","Biến đá thành vàng","Sức mạnh tuyệt đối"};
	public final static String[] EN_EFFECTS = {"Destroys rocks","Increases gold and diamond values","Goes through rocks","Turns rocks into golds","Drags everything with maximum speed"};
	public final static int EXIST = 0;
	public final static int DESTROYING = 1;
	public final static int DESTROYED = 2;
	/**
	 * REST has the same value as DESTROYED, so a status check cannot tell them apart.
	 */
	public final static int REST = 2;
	public final static int ORIENTATION = 0;
	public final static int MOVE_BY_ANGLE = 1;
	String name = ""; //Name of the object
	Vector2 position; //Anchor point of the object
	Vector2 velocity; //Velocity vector of the object
	Vector2 acceleration; //Acceleration vector of the object
	int type; //Type defined by the constants above
	int status = EXIST; //DESTROYING, REST, DESTROYED
	int action = ORIENTATION; //ORIENTATION, MOVE_BY_ANGLE
	/**
	 * Seconds spent in the current stage. Bomb resets it to 0 when its explosion starts and ends
	 * the explosion once it passes 0.12.
	 */
	float eclapsedTime = 0.0f;
	/**
	 * Remaining lifetime in seconds for the timed items, which count it down to 0.
	 */
	float existTime = 0.0f;
	Texture sample;
	GameScreen screen;
	public void update(float dt) {}
	public void draw(SpriteBatch batch) {}
	/**
	 * The default reports no hit, and Bomb falls back to it when the rope tip misses.
	 */
	public boolean collisionWithHook() {return false;}
	public int getStatus() {return status;}
	public String getName() {return name;}
	public float getExistTime() {return existTime;}
}
