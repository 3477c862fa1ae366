/*
 * Holds the full name of this package's C2D_MESSAGE permission as a constant.
 */
package com.dorvafen.pxzl;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.dorvafen.pxzl.permission.C2D_MESSAGE";
  }

}
