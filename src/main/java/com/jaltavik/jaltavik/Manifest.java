/*
 * Holds the app's custom permission names and one permission group name as string constants,
 * grouped in nested classes for lookup.
 */
package com.jaltavik.jaltavik;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.jaltavik.jaltavik.permission.C2D_MESSAGE";

    public static final java.lang.String MIPUSH_RECEIVE="com.jaltavik.jaltavik.permission.MIPUSH_RECEIVE";
  }
  public static final class permission_group {
    public static final java.lang.String MICROPHONE="android.permission-group.MICROPHONE";
  }
}
