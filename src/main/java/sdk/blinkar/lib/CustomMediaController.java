/*
 * Media controller that finds its own seek bar by a depth-first search of its child views. It
 * reports every touch as handled, and it turns a zero show timeout into a very long one.
 */
package sdk.blinkar.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;

/**
 * custom {@link MediaController} for {@link SmartVideoView}
 */
public class CustomMediaController extends MediaController {

    public CustomMediaController(Context context) {
        super(context);
    }

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /**
     * Depth-first search that stops at the first SeekBar. A nested group with no SeekBar returns
     * null, so the loop moves on to the next child.
     */
    private SeekBar findSeekBar(ViewGroup group) {
        SeekBar result = null;
        int i = 0;
        while (i < group.getChildCount() && result == null) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                result = findSeekBar((ViewGroup)group.getChildAt(i));
            } else if (group.getChildAt(i) instanceof SeekBar) {
                result = (SeekBar) group.getChildAt(i);
            }

            ++i;
        }
        return result;
    }

    /**
     * Same search, started at this controller's direct children; returns null when no SeekBar
     * exists.
     */
    public SeekBar getSeekBar() {
        SeekBar result = null;
        int i = 0;
        while (i < getChildCount() && result == null) {
            if (getChildAt(i) instanceof ViewGroup) {
                result = findSeekBar((ViewGroup)getChildAt(i));
            } else if (getChildAt(i) instanceof SeekBar) {
                result = (SeekBar) getChildAt(i);
            }

            ++i;
        }
        return result;
    }

    /**
     * Every touch is claimed without calling the superclass handler, so touches never reach its
     * default response.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Zero becomes 200000000 ms, about 55.6 hours, so the controller stays up in practice.
     */
    @Override
    public void show(int timeout) {
        timeout = 0 == timeout ? 200000000 : timeout;
        super.show(timeout);
    }
}
