/*
 * Pairs an int result code with a JSON text reply.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM computes one from the class shape, so changing the
 * fields breaks reading older serialized copies.
 */
public class CFResponse implements Serializable {
    public int ret;
    public String responseJson;
}
