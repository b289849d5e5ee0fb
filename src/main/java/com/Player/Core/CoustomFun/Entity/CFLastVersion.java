/*
 * Serializable holder for a single String nsv, which is null until assigned.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFLastVersion implements Serializable {
    private static final long serialVersionUID = 6486412332232782850L;
    public String nsv;
}
