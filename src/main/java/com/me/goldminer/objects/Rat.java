/*
 * Mouse subclass that adds nothing; its name argument still picks the sprite and stats in Mouse.
 */
package com.me.goldminer.objects;

import com.badlogic.gdx.math.Vector2;
import com.me.goldminer.screens.GameScreen;

public class Rat extends Mouse {
    public Rat(String name, Vector2 position, GameScreen screen) {
        super(name, position, screen);
    }
}
