/*
 * A plain record of one map area: its row and column bounds, plus the name and float parameters of
 * the action applied there.
 */
package com.me.goldminer.loaders;

public class MapProperty {
	public int minRow, minCol, maxRow, maxCol;
	public float[] params;
	public String action;

	public MapProperty() {
		minRow = minCol = maxRow = maxCol = 0;
		action = "";
	}
}
