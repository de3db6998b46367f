/*
 * FrameLayout whose height follows its width, giving a square box.
 */
package sdk.blinkar.delivery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareWidthLayout extends FrameLayout {

    public SquareWidthLayout(@NonNull Context context) {
        super(context);
    }

    public SquareWidthLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both dimensions, so a width of exactly 600 px measures as a
        // 600 px square, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
