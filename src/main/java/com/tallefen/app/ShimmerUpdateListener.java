/*
 * Lets ShimmerTextView drive two animations through one listener class. On each ValueAnimator
 * frame, the view and the animator go to the handler chosen by the mode.
 */
package com.tallefen.app;

import android.animation.ValueAnimator;

// Forwards animator updates to one of ShimmerTextView's update handlers, chosen by mode.
public final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final ShimmerTextView view;

    public ShimmerUpdateListener(ShimmerTextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 applies the shimmer, and every other value falls through to the glow handler.
        switch (mode) {
            case 0:
                ShimmerTextView.applyShimmerAnimation(view, animation);
                break;
            default:
                ShimmerTextView.applyGlowAnimation(view, animation);
                break;
        }
    }
}
