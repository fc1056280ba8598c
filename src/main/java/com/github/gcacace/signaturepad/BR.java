/*
 * Integer ids for bindable names, with _all as zero and the rest numbered from one.
 */
package com.github.gcacace.signaturepad;

public class BR {
  public static final int _all = 0;
  public static final int aadharNo = 1;
  public static final int aadharValidation = 2;
  public static final int email = 3;
  public static final int password = 4;
  public static final int phoneNo = 5;
}
