/*
 * Draws black bars that grow in from the top and bottom edges, then fades the whole view out.
 * start runs the first child's shimmer and animates 0 to 0.15 for the bars, hide fades alpha from
 * its current value, and the static apply methods turn each animated value into barHeight or
 * alpha.
 */
package com.tallefen.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class LetterboxIntroView extends FrameLayout {

    final Paint paint = new Paint();
    float barHeight;

    public LetterboxIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the bars would never be painted.
        setWillNotDraw(false);
    }

    void start() {
        ((ShimmerTextView) getChildAt(0)).start();
        play(ValueAnimator.ofFloat(0f, 0.15f), 0);
    }

    void hide() {
        play(ValueAnimator.ofFloat(getAlpha(), 0f), 1);
    }

    void play(ValueAnimator animator, int mode) {
        animator.setDuration(800).addUpdateListener(new LetterboxUpdateListener(this, mode));
        animator.start();
    }

    static void applyBarAnimation(LetterboxIntroView view, ValueAnimator animation) {
        view.barHeight = (float) animation.getAnimatedValue() * view.getHeight();
        view.invalidate();
    }

    static void applyFadeAnimation(LetterboxIntroView view, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        view.setAlpha(alpha);
        if (alpha == 0f) {
            view.setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), barHeight, paint);
        canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), paint);
    }
}
