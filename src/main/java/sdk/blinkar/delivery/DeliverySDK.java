/*
 * Gives host apps a single call that launches the QR check-in screen for a result. It also holds
 * package-level helpers that the scanner uses for its loading spinner and for checking its inputs.
 */
package sdk.blinkar.delivery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import static sdk.blinkar.delivery.Finals.EXPLANATION_LABEL;
import static sdk.blinkar.delivery.Finals.STAGING;
import static sdk.blinkar.delivery.Finals.STORE_ID;
import static sdk.blinkar.delivery.Finals.USER_ID;

public class DeliverySDK {

    /**
     * The arguments travel under the bundle keys in Finals. The caller's onActivityResult then
     * receives requestCode along with RESULT_SUCCESS, RESULT_FAILED or RESULT_ERROR, and on error
     * the type is under BLKDLRY_ERROR_TYPE.
     */
    public static void startCheckInActivity(Activity activity, int requestCode, String userId, String bkStore, String labelText, boolean isStaging) {
        Intent intent = new Intent(activity, CheckInActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(STORE_ID, bkStore);
        intent.putExtra(EXPLANATION_LABEL, labelText);
        intent.putExtra(STAGING, isStaging);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts to the UI thread so that detector callbacks can call it safely.
     */
    static void startLoadingAnimation(final Activity activity, final ImageView imageViewLoading, final Animation loadingAnimation) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageViewLoading.setVisibility(View.VISIBLE);
                imageViewLoading.startAnimation(loadingAnimation);
            }
        });
    }

    /**
     * Acts on the caller's thread directly, without posting to the UI thread.
     */
    static void stopLoadingAnimation(ImageView imageViewLoading) {
        imageViewLoading.setVisibility(View.GONE);
        imageViewLoading.clearAnimation();
    }

    static boolean isNullOrWhiteSpaces(String str) {
        // Only space characters are removed, so null, "" and "   " count as blank, while "\t" does
        // not.
        return str == null || str.replaceAll(" ", "").isEmpty();
    }

}
