/*
 * Screen size in static fields that other collage classes read, plus two stateless helpers for
 * asset images and random picks.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.util.Random;

/**
 * Screen size and small helpers shared by the collage screen.
 */
public class ConfigLibs {
    /**
     * Both are 0 until init has run, so init must come before any reader, such as
     * ImageGridAdapter's cell size.
     */
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    /**
     * Reads the display size in pixels into SCREENWIDTH and SCREENHEIGHT.
     */
    public static void init(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = displayMetrics.widthPixels;
        SCREENHEIGHT = displayMetrics.heightPixels;
    }

    /**
     * Decodes an asset image, or returns null when it is missing or can't be read.
     */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        try {
            // Any exception, a missing asset included, is caught below and becomes null.
            InputStream inputStream = context.getAssets().open(path);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeStream(inputStream));
            inputStream.close();
            return bitmapDrawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomIndex(int min, int max) {
        // Example: min 1, max 11 gives nextInt(11), that is 0 to 10, so 1 to 11. A max below min
        // makes the bound non-positive, and nextInt throws IllegalArgumentException.
        return min + new Random().nextInt(max - min + 1);
    }
}
