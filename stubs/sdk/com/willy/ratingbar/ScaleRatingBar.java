/*
 * Stand-in for ScaleRatingBar (com.willy.ratingbar), which no registry serves: five stars on
 * Android's RatingBar, reporting each change.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ScaleRatingBar extends RatingBar {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        setStepSize(1);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        setOnRatingBarChangeListener((bar, rating, fromUser) -> listener.onRatingChange(this, rating, fromUser));
    }

    /** Android's RatingBar never clears a rating by a tap on its star. */
    public void setClearRatingEnabled(boolean enabled) {
    }

    /** Whether a drag changes the rating; taps still do while clickable. */
    public void setScrollable(boolean scrollable) {
        setIsIndicator(!scrollable);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }
}
