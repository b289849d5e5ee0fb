/*
 * Holds four integer edge coordinates of a rectangle and has no behavior.
 */
package com.Belnolia.entity;

public class CanvasInfo {

	public int left;
	public int right;
	public int top;
	public int bottom;

}
