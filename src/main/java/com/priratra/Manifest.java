/*
 * Holds the custom permission name string in the nested permission class.
 */
package com.priratra;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.priratra.permission.JPUSH_MESSAGE";
  }
}
