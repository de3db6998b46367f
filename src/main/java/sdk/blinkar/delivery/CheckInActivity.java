/*
 * Scans a QR code with the camera, sends its value with the user ID to the server, and returns to
 * the caller whether the store named in the reply matches the expected store. onCreate reads the
 * launch extras and starts the camera either at once or after the camera permission is granted.
 * startCamera connects a QR-only detector to a camera source drawn on the SurfaceView, and that
 * detector feeds the processor built by getBarcodeProcessor. The shared canDecodeBarcode flag lets
 * only one scan reach the server. The outcomes shown all end in closeActivityWithResult, which
 * turns a Boolean and an error into a result code and an optional error extra.
 */
package sdk.blinkar.delivery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.delivery.Finals.BLKDLRY_ERROR;
import sdk.blinkar.delivery.api.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;

import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.CAMERA_ERROR;
import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.CHECK_IN_ACTIVITY_CLOSED;
import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.INVALID_CODE;
import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.NETWORK_ERROR;
import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.PARAMETERS_NOT_SET;
import static sdk.blinkar.delivery.Finals.BLKDLRY_ERROR.PERMISSION_DENIED;
import static sdk.blinkar.delivery.Finals.REQUEST_CODE_CAMERA;
import static sdk.blinkar.delivery.Finals.RESULT_ERROR;
import static sdk.blinkar.delivery.Finals.RESULT_FAILED;
import static sdk.blinkar.delivery.Finals.RESULT_SUCCESS;

public class CheckInActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as the
     * Activity or Context, where a bare this would mean the inner class.
     */
    private CheckInActivity mActivity;

    private SurfaceView cameraView;
    private ImageView imageViewLoadingCircle;
    private ImageView imageViewExit;

    private Animation loadingAnimation;

    private CameraSource mCamera;

    /**
     * Chooses the staging or production base URL for the check-in call.
     */
    private boolean isStaging = false;
    /**
     * Cleared by the first frame that contains a code and never set back, so each instance of this
     * activity sends at most one check-in request.
     */
    private boolean canDecodeBarcode = true;

    private String descriptionLabel;
    private String userId;
    private String bkStore;

    private TextView textViewDescriptionLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin);
        mActivity = this;

        // The scanner runs full screen and fixed to portrait, which also keeps the camera preview
        // from being restarted by rotation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cameraView = findViewById(R.id.cameraView);
        textViewDescriptionLabel = findViewById(R.id.textViewDescriptionLabel);
        imageViewLoadingCircle = findViewById(R.id.imageViewLoadingCircle);
        imageViewExit = findViewById(R.id.imageViewExit);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            descriptionLabel = extras.getString(Finals.EXPLANATION_LABEL, "");
            userId = extras.getString(Finals.USER_ID);
            bkStore = extras.getString(Finals.STORE_ID);
            isStaging = extras.getBoolean(Finals.STAGING, true);
        } else {
            // Without any extras, the activity returns RESULT_ERROR with PARAMETERS_NOT_SET, and
            // the return skips the rest of the setup.
            closeActivityWithResult(null, BLKDLRY_ERROR.PARAMETERS_NOT_SET);
            return;
        }

        loadingAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_circle_animation);

        Detector.Processor<Barcode> barcodeProcessor = getBarcodeProcessor();

        // IDs made only of spaces are rejected here the same way as missing ones.
        if (DeliverySDK.isNullOrWhiteSpaces(userId) || DeliverySDK.isNullOrWhiteSpaces(bkStore)) {
            closeActivityWithResult(null, PARAMETERS_NOT_SET);
            return;
        }

        imageViewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivityWithResult(null, CHECK_IN_ACTIVITY_CLOSED);
            }
        });

        textViewDescriptionLabel.setText(descriptionLabel);

        // Below Android 6, permissions are granted at install, so the camera starts directly. From
        // Android 6 on, a missing grant hides the preview and asks the user, and the answer
        // arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera(barcodeProcessor);
            } else {
                cameraView.setVisibility(View.GONE);
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
        } else {
            startCamera(barcodeProcessor);
        }
    }

    private void startCamera(Detector.Processor<Barcode> processor) {

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(mActivity)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        try {
            // Asks for a 1920x1080 preview with autofocus. If building the source throws, the
            // activity returns CAMERA_ERROR.
            mCamera = new CameraSource.Builder(mActivity, barcodeDetector)
                    .setRequestedPreviewSize(1920, 1080)
                    .setAutoFocusEnabled(true)
                    .build();

        } catch (Exception ex) {
            ex.printStackTrace();
            closeActivityWithResult(null, CAMERA_ERROR);
        }

        // CameraSource.start needs a surface that already exists, so the camera starts in
        // surfaceCreated and stops again when the surface is destroyed.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                try {
                    mCamera.start(cameraView.getHolder());

                } catch (IOException exception) {
                    exception.printStackTrace();
                    closeActivityWithResult(null, CAMERA_ERROR);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                mCamera.stop();
            }
        });

        // Attaching the processor sends each detected frame to receiveDetections.
        barcodeDetector.setProcessor(processor);
    }

    private Detector.Processor<Barcode> getBarcodeProcessor() {

        return new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> qrcodes = detections.getDetectedItems();

                // Only the first frame that has a code gets past this check. If that frame holds
                // several codes, only the one at index 0 is sent. The spinner is posted to the UI
                // thread because detections come from the camera pipeline, not the UI thread.
                if (qrcodes.size() > 0 && canDecodeBarcode) {
                    canDecodeBarcode = false;
                    DeliverySDK.startLoadingAnimation(mActivity, imageViewLoadingCircle, loadingAnimation);
                    final String barcodeValue = qrcodes.valueAt(0).displayValue;

                    // Builds a new Retrofit client for this single request, pointed at the staging
                    // or production endpoint.
                    Api api = ApiCallBuilder.createCall(Api.class, Finals.getEndpoint(isStaging));

                    // Retrofit delivers enqueue callbacks on the Android main thread, so
                    // closeActivityWithResult can touch views here.
                    api.postInit(userId, barcodeValue).enqueue(new Callback<ResponseCheckIn>() {
                        @Override
                        public void onResponse(Call<ResponseCheckIn> call, Response<ResponseCheckIn> response) {
                            if (response.isSuccessful()) {
                                // An HTTP 2xx reply whose bknumber matches the store ID, ignoring
                                // case, counts as success. For example, "BK12" against "bk12"
                                // gives RESULT_SUCCESS. Any other store gives RESULT_FAILED with
                                // no error, and a non-2xx reply gives INVALID_CODE.
                                if (response.body().getBkNumber().equalsIgnoreCase(bkStore)) {
                                    closeActivityWithResult(true, null);
                                } else {
                                    closeActivityWithResult(false, null);
                                }
                            } else {
                                closeActivityWithResult(null, INVALID_CODE);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseCheckIn> call, Throwable t) {
                            // onFailure covers transport problems, such as no connection or an
                            // unreadable body, and reports them as NETWORK_ERROR.
                            closeActivityWithResult(null, NETWORK_ERROR);
                        }
                    });
                }
            }
        };
    }

    /**
     * A non-null result maps true to RESULT_SUCCESS (-1) and false to RESULT_FAILED (1), with no
     * extra. A null result gives RESULT_ERROR (2) and stores the enum, which is Serializable,
     * under BLKDLRY_ERROR_TYPE. For example, (null, INVALID_CODE) returns code 2 carrying
     * INVALID_CODE.
     */
    private void closeActivityWithResult(Boolean result, BLKDLRY_ERROR error) {
        // Stopping the spinner is harmless even when it was never started.
        DeliverySDK.stopLoadingAnimation(imageViewLoadingCircle);
        Intent intent = new Intent();
        int blinkarResult;

        if (result != null) {
            if (result)
                blinkarResult = RESULT_SUCCESS;
            else
                blinkarResult = RESULT_FAILED;
        } else {
            blinkarResult = RESULT_ERROR;
            intent.putExtra(Finals.BLKDLRY_ERROR_TYPE, error);
        }

        setResult(blinkarResult, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults can be empty when the request is interrupted, and that case counts as a
        // denial. A new processor is built because the one from onCreate was a local variable.
        if (requestCode == REQUEST_CODE_CAMERA)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.setVisibility(View.VISIBLE);
                startCamera(getBarcodeProcessor());
            } else {
                closeActivityWithResult(null,PERMISSION_DENIED);
            }
    }

    @Override
    public void onBackPressed() {
        // Back is reported as CHECK_IN_ACTIVITY_CLOSED with RESULT_ERROR, not as the default
        // cancel code.
        closeActivityWithResult(null, CHECK_IN_ACTIVITY_CLOSED);
    }
}
