package ui.snackbar;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Shows a message at the bottom of the screen.
 */
public final class SnackbarUtils {

    /**
     * @param view       view to find the parent from
     * @param messageRes message to show
     * @param colorRes   background colour, 0 for the default one
     */
    public static void show(View view, int messageRes, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG);
        // 0 is never a valid resource id, so it means keep the default background; the colour is
        // resolved with the view's context.
        if (colorRes != 0) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
        snackbar.show();
    }
}
