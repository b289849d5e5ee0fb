/*
 * One permission name kept as a compile-time String constant, which is inlined into callers, so
 * they must be recompiled if it changes.
 */
package com.ZalreMex;

public final class Manifest {
  public static final class permission {
    public static final String goldnet="getui.permission.GetuiService.com.goldnet";
  }
}
