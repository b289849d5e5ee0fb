/*
 * Receives each log message with its level and sender name.
 */
package com.Player.Source;

public interface LogLisenter {
    public void OnLogLisenter(int Level, String Sender, String Message);
}
