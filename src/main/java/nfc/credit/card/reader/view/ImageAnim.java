/*
 * An image view that starts its drawable's animation as soon as it is built, whichever constructor
 * runs.
 */
package nfc.credit.card.reader.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImageAnim extends AppCompatImageView {
    public ImageAnim(Context context) {
        super(context);
        startDrawableAnimation();
    }

    public ImageAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        startDrawableAnimation();
    }

    public ImageAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startDrawableAnimation();
    }

    /**
     * Does nothing when the drawable is not Animatable, such as a plain bitmap or no drawable at
     * all, and ignores any exception thrown while starting it.
     */
    public final void startDrawableAnimation() {
        try {
            if (getDrawable() instanceof Animatable)
                ((Animatable) getDrawable()).start();
        } catch (Exception e) {}
    }
}
