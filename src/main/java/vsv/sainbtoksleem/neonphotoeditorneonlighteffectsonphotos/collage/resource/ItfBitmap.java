/*
 * Single-method callback that hands a finished Bitmap to its implementer.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource;

import android.graphics.Bitmap;

public interface ItfBitmap {
    void onCompleted(Bitmap bitmap);
}
