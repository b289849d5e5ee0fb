/*
 * Public mutable int fields only: fps, totaltime, width and height, and no behavior.
 */
package com.Player.Source;

public class TMp4FileInfo {
	public int fps;
	public int totaltime;
	public int width;
	public int height;
}
