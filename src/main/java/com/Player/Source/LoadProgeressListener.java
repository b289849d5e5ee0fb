/*
 * Callback reporting a loading progress value for a given player core.
 */
package com.Player.Source;

import com.Player.Core.PlayerCore;

public interface LoadProgeressListener {
    public void loadProgress(PlayerCore playerCore,int progress);
}
