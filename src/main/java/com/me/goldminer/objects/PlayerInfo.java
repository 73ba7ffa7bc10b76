/*
 * Static counters shared by the whole program, one per item kind plus gold, each starting at zero.
 */
package com.me.goldminer.objects;

public class PlayerInfo {
	public static int bomb = 0;
	public static int secretPac = 0;
	public static int strengthBottle = 0;
	public static int leaf = 0;
	public static int rocksBook = 0;
	public static int gold = 0;
}
