/*
 * One scaling helper that never enlarges.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.util;

import android.graphics.Bitmap;

public class SAINBTOKSLEEM_UtilLibs {

    /**
     * Scales the bitmap down, keeping its shape, so its longer side is at most maxSize. A bitmap
     * that already fits is returned as it is.
     */
    public static Bitmap resampleImage(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        // Example: 4000 x 3000 with maxSize 1000 gives scale 0.25 and 1000 x 750. The floor of 1
        // keeps a sliver such as 5000 x 2 from rounding its 0.4 height to 0, which
        // createScaledBitmap would reject.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
