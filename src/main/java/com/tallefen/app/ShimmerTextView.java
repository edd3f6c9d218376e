/*
 * Sweeps a white highlight across the text and pulses a white glow, both on endless 1200 ms
 * animators that cancel themselves once the view is no longer shown.
 */
package com.tallefen.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.widget.TextView;

public final class ShimmerTextView extends TextView {

    final Matrix matrix = new Matrix();

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void start() {
        int color = getCurrentTextColor();
        // The gradient is 100 px wide, from text color to white and back; CLAMP paints text color
        // beyond it, so only the moving band shows white.
        getPaint().setShader(new LinearGradient(0, 0, 100, 0, new int[] {color, Color.WHITE, color}, null, Shader.TileMode.CLAMP));
        repeat(ValueAnimator.ofFloat(-1f, 2f), 0);
        repeat(ValueAnimator.ofFloat(2f, 16f), 1);
    }

    void repeat(ValueAnimator animator, int mode) {
        animator.setDuration(1200).setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ShimmerUpdateListener(this, mode));
        animator.start();
    }

    static void applyShimmerAnimation(ShimmerTextView view, ValueAnimator animation) {
        // The offset is value times width: on a 300 px view it runs from -300 to 600, carrying the
        // band in from the left and out past the right each cycle.
        view.matrix.setTranslate((float) animation.getAnimatedValue() * view.getWidth(), 0);
        view.getPaint().getShader().setLocalMatrix(view.matrix);
        redrawWhileShown(view, animation);
    }

    static void applyGlowAnimation(ShimmerTextView view, ValueAnimator animation) {
        view.setShadowLayer((float) animation.getAnimatedValue(), 0, 0, Color.WHITE);
        redrawWhileShown(view, animation);
    }

    static void redrawWhileShown(ShimmerTextView view, ValueAnimator animation) {
        view.invalidate();
        if (!view.isShown()) {
            animation.cancel();
        }
    }
}
