/*
 * Holds process-wide state in public static fields that one screen writes and a later screen
 * reads, so a reader sees only values set before it runs. Also converts dp to pixels for view
 * sizes.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State shared between screens through static fields, and small helpers.
 */
public class Utills {

    /**
     * The image the editor opens with, set by the home screen.
     */
    public static Bitmap Mainbitmap;

    /**
     * The picked image, or null when the image came from the camera.
     */
    public static Uri selectedImageUri;

    /**
     * The saved image the viewer shows, read by its share and delete buttons.
     */
    public static Uri viewUri;

    /**
     * Index of the saved image opened in the viewer.
     */
    public static int position;

    public static boolean isFromGallery;

    /**
     * Asset paths of the fonts offered by the text dialog, one per font grid cell.
     */
    public static String[] fontFromAsset = {
            "font/UVNBaiSau.TTF",
            "font/DejaVuSans-Bold.ttf",
            "font/DejaVuSans-Oblique.ttf",
            "font/DejaVuSansCondensed.ttf",
            "font/DejaVuSans-ExtraLight.ttf",
            "font/DejaVuSansMono.ttf",
            "font/DejaVuSansMono-Bold.ttf",
            "font/DejaVuSerif.ttf",
            "font/DejaVuSerif-Bold.ttf",
            "font/DejaVuSerif-Italic.ttf"};

    // Converts dp to pixels, rounded to the nearest pixel.
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 1dp at density 2.75 is 3.25, giving 3,
        // while 1dp at 1.5 is 2.0, giving 2.
        return (int) (dpValue * scale + 0.5f);
    }
}
