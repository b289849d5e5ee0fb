/*
 * Callback receiving a type string with a TCustomData payload.
 */
package com.Player.Source;

public interface CustomIntface {
	void CallBack(String type, TCustomData data);
}
