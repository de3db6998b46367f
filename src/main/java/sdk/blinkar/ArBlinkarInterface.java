/*
 * Callback for marker events, each passing the BLKMarker concerned, plus error text, permission
 * failure, found barcodes and selfie bitmaps with a file string; shouldDownloadMarker returns a
 * boxed Boolean, so null is a possible answer.
 */
package sdk.blinkar;

import android.graphics.Bitmap;

/**
 * Interfaccia Blinkar Ar
 */
public interface ArBlinkarInterface {

    void onVideoEnded(BLKMarker blkMarker);

    void onArStopMatching(BLKMarker blkMarker);

    void onTakeWithMe(BLKMarker blkMarker);

    void onLoadingMarker(BLKMarker blkMarker);

    void onLoadedMarker(BLKMarker blkMarker);

    Boolean shouldDownloadMarker(BLKMarker blkMarker);

    void onArStartMatching(BLKMarker blkMarker);

    void onArError(String stError);

    void onRequestPermissionsFailed();

    void onBarcodeFound(BLKBarcode blkBarcode);

    void onSelfieSnapshotTaken(Bitmap bitmap, String file);
}
