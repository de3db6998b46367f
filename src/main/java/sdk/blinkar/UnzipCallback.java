/*
 * Finishes loading offline markers after their archives are unzipped. It first drops every offline
 * marker whose target expiry has passed, removing it from the blinkar, from the id and file lists,
 * and from the offline id list. The next step depends on the license type. An offline license
 * reconciles the stored markers and enforces the markers limit. A hybrid license hands off to
 * OfflineLoadCallback after fetching the online ids. Any other type passes the lists straight to
 * the listener. The id and file lists are changed in place and then delivered through onReady.
 */
package sdk.blinkar;

import android.content.Context;

import java.util.ArrayList;

import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.models.Marker;

class UnzipCallback implements UtilsOffline.UnzipOfflineMarkersInterface {

    final ArBlinkar blinkar;
    final LoadOfflineMarkersInterface listener;
    final Context context;

    UnzipCallback(ArBlinkar blinkar, Context context, LoadOfflineMarkersInterface listener) {
        this.blinkar = blinkar;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onRequestPermissionsFailed() {
        if (listener != null) listener.onRequestPermissionsFailed();
    }

    @Override
    public void onUnzip(boolean success, ArrayList<String> ipIds, ArrayList<String> ipFiles) {
        ArrayList<String> offlineIpIds = UtilsOffline.getOfflineMarkerIds();
        // iterate over a copy so expired ids can be removed from the original list
        ArrayList<String> offlineIpIdsCopy = (ArrayList<String>) offlineIpIds.clone();

        // Cast to int so it can be compared with getExp. A marker whose target cannot be read
        // (null) is kept.
        int now = (int) BlinkarUtils.getEpoch();
        for (String offlineIpId : offlineIpIdsCopy) {
            Marker.TargetBean target = UtilsOffline.getTarget(offlineIpId, context);
            // Expiry is strict: with now at 1000 and exp at 999 the marker is removed, while exp
            // equal to now keeps it.
            if (target != null && now > target.getExp()) {
                blinkar.removeMarker(offlineIpId, context);
                UtilsOffline.removeMarkerEntry(offlineIpId, ipIds, ipFiles);
                offlineIpIds.remove(offlineIpId);
            }
        }

        if (blinkar.licenseType == Finals.LicenseType.OFFLINE) {
            ArrayList<String> storedIds = UtilsOffline.getStoredMarkerIds(blinkar.initData.getIdApp(), context);
            // Any stored marker whose id is not in the offline list is removed, including the ones
            // that just expired.
            for (String ipId : storedIds) {
                if (!offlineIpIds.contains(ipId)) {
                    blinkar.removeMarker(ipId, context);
                }
            }
            // A positive limit is enforced. For example, 3 remaining markers under a limit of 5
            // are saved, while 6 would reset the blinkar and report an error. A limit of zero or
            // less goes to the else branch.
            if (blinkar.initData.getMarkersLimit() > 0) {
                if (offlineIpIds.size() <= blinkar.initData.getMarkersLimit()) {
                    UtilsOffline.saveMarkers(offlineIpIds, blinkar.startupData, blinkar.dataStore);
                } else {
                    blinkar.reset();
                    if (listener != null)
                        listener.onError(StringDecoderB.indexOf("F<-0$pj |c!/04d(|r8)8*?diw#5):(ol~+0$3&4", 4 + (1 + 3 * (4 + 4) + 2 * (8 + 8 * 3)) / 64));
                }
            } else {
                // With no positive limit, every stored marker is cleared, the lists are emptied by
                // iterating over a copy of ipIds, and the blinkar is reset before an error is
                // reported.
                UtilsOffline.clearMarkers(blinkar.initData.getIdApp(), context);
                if (ipIds != null && ipFiles != null) {
                    for (String ipId : (ArrayList<String>) ipIds.clone()) {
                        UtilsOffline.removeMarkerEntry(ipId, ipIds, ipFiles);
                        offlineIpIds.remove(ipId);
                    }
                }
                blinkar.markers.clear();
                blinkar.reset();
                if (listener != null)
                    listener.onError(ActionStringDecryptor.startsWith(4, "Cwpwiko/yxl(-?!w=3#k>:.\u007fe\u007fozt|`ki"));
            }
            // When a listener is set, onReady still runs after this branch, even if an error was
            // already reported.
            if (listener == null) return;
        } else if (blinkar.licenseType == Finals.LicenseType.HYBRID) {
            // The hybrid path returns here, and OfflineLoadCallback calls onReady once the online
            // check completes.
            blinkar.fetchOnlineMarkers(new OfflineLoadCallback(this, offlineIpIds, ipIds, ipFiles));
            return;
        } else {
            if (listener == null) return;
        }
        listener.onReady(ipIds, ipFiles);
    }
}
