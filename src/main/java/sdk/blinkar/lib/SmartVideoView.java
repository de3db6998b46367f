package sdk.blinkar.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * Video view that initializes itself with its own media controller
 */
public class SmartVideoView extends RelativeLayout {
    /**
     * The core VideoView that does all the work
     */
    public VideoView videoView;
    /**
     * The core VideoView's media controller
     */
    private CustomMediaController mediaController;
    /**
     * A spinner progressBar for display until video is ready
     */
    private ProgressBar progressBar;
    /**
     * Width of the video once it's ready
     */
    private int videoWidth;
    /**
     * Height of the video once it's ready
     */
    private int videoHeight;
    /**
     * Whether or not videoView is prepared
     */
    private boolean videoViewPrepared;

    private OnPreparedListener preparedListener;

    /**
     * Default constructor
     *
     * @param context The context
     */
    public SmartVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor from layout file
     *
     * @param context The context
     * @param attrs Extra attributes
     */
    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * One shot init method fired in the constructors
     *
     * @param context The context
     */
    private final void init(Context context) {

        // Flag as the videoView not being prepared
        videoViewPrepared = false;

        // Create and center the main videoView.
        videoView = new VideoView(context);
        // The video fills the layout and is centred in it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        final Resources resources = context.getResources();
        // Read once here and captured by the listener to tint the seek bar.
        final int whiteColor = resources.getColor(android.R.color.white);
        videoView.setLayoutParams(lp);
        addView(videoView);

        // Setup the progressBar wheel
        progressBar = new ProgressBar(context);
        // The spinner shows, centred over the video, until the video is prepared.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        LayoutParams spinnerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(progressBar, spinnerParams);

        // Video controls - assign its anchor to the main videoView so it
        // knows how to position itself and set its MediaPlayer to the videoView
        mediaController = new CustomMediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // When the videoView has been prepared, hide the progressBar, set our prepared flag,
        // load the first frame, store the media's height and width, notify the listener
        // and tint the controller's seek bar white
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoViewPrepared = true;
                progressBar.setVisibility(ProgressBar.GONE);
                // Starting and then pausing at once shows the first frame rather than a black
                // view.
                videoView.start();
                videoView.pause();
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                if (null != preparedListener) {
                    preparedListener.onVideoPrepared(mp);
                }
                // Posted so it runs after the controller has built its views, which is when
                // getSeekBar can find the seek bar.
                mediaController.post(new Runnable() {

                    @Override
                    public void run() {
                        final SeekBar seekBar = mediaController.getSeekBar();
                        // getSeekBar may return null, and this line would then throw inside the
                        // posted Runnable.
                        seekBar.getProgressDrawable().setColorFilter(whiteColor, PorterDuff.Mode.SRC_IN);
                        // getThumb exists only from API 16.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            seekBar.getThumb().setColorFilter(whiteColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                });
            }
        });
    }

    public void end() {
        // Seeking to the full duration moves playback to the end.
        videoView.seekTo(videoView.getDuration());
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void hideController() {
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    public boolean isVideoViewPrepared() {
        return videoViewPrepared;
    }

    public void pause() {
        getVideoView().pause();
    }

    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    public void setOnVideoPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Sets the path to the video to be played
     *
     * @param path Local path or URL
     */
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Allow the controller to be shown
     *
     * @param showTimeout millis to show it, 0 for a very long time,
     *                    or negative for the default timeout
     */
    public void showController(int showTimeout) {
        // Negative values use the controller's default timeout; zero is turned into a very long
        // timeout by CustomMediaController.show.
        if (showTimeout < 0) {
            mediaController.show();
        } else {
            mediaController.show(showTimeout);
        }
    }

    public void start() {
        videoView.start();
    }

    public interface OnPreparedListener {
        void onVideoPrepared(MediaPlayer mp);
    }
}
