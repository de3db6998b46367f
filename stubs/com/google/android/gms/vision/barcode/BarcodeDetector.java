// Stand-in for Google Play services' BarcodeDetector (com.google.android.gms.vision.barcode): decodes the
// QR code in each camera frame with ZXing (com.google.zxing:core).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class BarcodeDetector extends Detector<Barcode> {
  private final int formats;

  private BarcodeDetector(int formats) {
    this.formats = formats;
  }

  @Override
  protected SparseArray<Barcode> detect(byte[] nv21, int width, int height) {
    SparseArray<Barcode> found = new SparseArray<>();
    // Formats without the QR bit, including 0, find nothing here, while Play services treats 0 as
    // all formats.
    if ((formats & Barcode.QR_CODE) == 0) {
      return found;
    }
    try {
      Barcode barcode = new Barcode();
      barcode.displayValue = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
          new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false)))).getText();
      found.put(0, barcode);
    } catch (ReaderException notFound) {
      // no readable QR code in this frame
    }
    return found;
  }

  public static class Builder {
    private int formats;

    public Builder(Context context) {
    }

    public Builder setBarcodeFormats(int formats) {
      this.formats = formats;
      return this;
    }

    public BarcodeDetector build() {
      return new BarcodeDetector(formats);
    }
  }
}
