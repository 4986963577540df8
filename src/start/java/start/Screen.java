package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a screen of the app shows: its texts, and a picture of it.
 */
public final class Screen {

    private Screen() {
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(final View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    /** The texts the activity's window shows. */
    public static List<String> texts(final Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(final View view, final List<String> texts) {
        // A hidden view hides its children too, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; a group's own text comes before its children's, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the texts of the activity's window and writes its picture to target/name.png. */
    public static void show(final Activity activity, final String name) throws IOException {
        System.out.println("--- " + name + ": " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) {
            System.out.println(text);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window not yet laid out gives a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", name + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 is ignored; the stream is closed even if
            // compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("(picture: " + file + ")");
    }
}
