/*
 * An ImageView that starts its drawable's animation once, at construction, when that drawable is
 * Animatable.
 */
package com.github.brivoro.emvnfccard.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageAnim extends ImageView {

    public ImageAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startDrawableAnimation();
    }

    public ImageAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        startDrawableAnimation();
    }

    public ImageAnim(Context context) {
        super(context);
        startDrawableAnimation();
    }

    /**
     * Runs after super, so an image given in XML attributes is already set; an image set later is
     * not started. Exceptions from start are swallowed.
     */
    private void startDrawableAnimation() {
        try {
            if (getDrawable() instanceof Animatable) {
                ((Animatable) getDrawable()).start();
            }
        } catch (Exception ignored) {
        }
    }
}
