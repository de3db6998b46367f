// Stand-in for Google Play services' vision Detector (com.google.android.gms.vision): takes the camera
// stand-in's preview frames, detects in each and hands what it found to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
  private Processor<T> processor;

  public void setProcessor(Processor<T> processor) {
    this.processor = processor;
  }

  /** Detects the items in one NV21 preview frame. */
  protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);

  void receiveFrame(byte[] nv21, int width, int height) {
    SparseArray<T> items = detect(nv21, width, height);
    if (processor != null) {
      processor.receiveDetections(new Detections<>(items));
    }
  }

  public interface Processor<T> {
    void release();

    void receiveDetections(Detections<T> detections);
  }

  public static class Detections<T> {
    private final SparseArray<T> items;

    Detections(SparseArray<T> items) {
      this.items = items;
    }

    public SparseArray<T> getDetectedItems() {
      return items;
    }
  }
}
