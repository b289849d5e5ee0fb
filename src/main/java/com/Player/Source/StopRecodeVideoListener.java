/*
 * Reports when a recording stops, whether it succeeded, and the file path.
 */
package com.Player.Source;

public interface StopRecodeVideoListener {
    public void finish(boolean isSuccess, String videoPath);
}
