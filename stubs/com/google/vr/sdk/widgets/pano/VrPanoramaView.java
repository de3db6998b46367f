// Stand-in for Google VR SDK's panorama widget (a renderer, not served): a plain view that keeps
// the bitmap it is given. Only what the AR SDK calls.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class VrPanoramaView extends View {
  public Bitmap bitmap;

  public VrPanoramaView(Context context) {
    super(context);
  }

  /**
   * The options are ignored and nothing is drawn.
   */
  public void loadImageFromBitmap(Bitmap bitmap, Options options) {
    this.bitmap = bitmap;
  }

  public static class Options {}
}
