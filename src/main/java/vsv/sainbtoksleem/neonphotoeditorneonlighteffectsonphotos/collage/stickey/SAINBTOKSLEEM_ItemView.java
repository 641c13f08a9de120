/*
 * Plain holder pairing a View with a Bitmap. text and textColor stay null and zero until assigned.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.stickey;

import android.graphics.Bitmap;
import android.view.View;

public class SAINBTOKSLEEM_ItemView {
    public View view;
    public Bitmap bm;
    public String text;
    public int textColor;

    public SAINBTOKSLEEM_ItemView(View view, Bitmap bm) {
        this.view = view;
        this.bm = bm;
    }
}
