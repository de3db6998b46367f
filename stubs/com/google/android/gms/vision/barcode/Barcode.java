// Stand-in for Google Play services' Barcode (com.google.android.gms.vision.barcode): one decoded code.
package com.google.android.gms.vision.barcode;

public class Barcode {
  public static final int QR_CODE = 256;

  public String displayValue;
}
