/*
 * Lets LetterboxIntroView drive two animations through one listener class. On each ValueAnimator
 * frame, the view and the animator go to the static handler that the mode selects.
 */
package com.tallefen.app;

import android.animation.ValueAnimator;

// Forwards animator updates to one of LetterboxIntroView's update handlers, chosen by mode.
public final class LetterboxUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final LetterboxIntroView view;

    public LetterboxUpdateListener(LetterboxIntroView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 applies the bar animation, and any other value, not only 1, applies the fade.
        switch (mode) {
            case 0:
                LetterboxIntroView.applyBarAnimation(view, animation);
                break;
            default:
                LetterboxIntroView.applyFadeAnimation(view, animation);
                break;
        }
    }
}
