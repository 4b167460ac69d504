/*
 * Holds the package-scoped permission name for cloud-to-device messages as a constant.
 */
package com.welrenia.mobilrapport;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.welrenia.mobilrapport.permission.C2D_MESSAGE";
  }
}
