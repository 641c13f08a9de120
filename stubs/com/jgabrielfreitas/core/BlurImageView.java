// Stand-in for the blur image view library's BlurImageView, which no registry here serves.
// Only what the app calls: setBlur(radius) shows the last set bitmap blurred by that radius
// (with the app's own StackBlur), 0 shows it sharp again.
package com.jgabrielfreitas.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.libs.blur.StackBlur;

public class BlurImageView extends ImageView {

    // The bitmap last set, which every blur starts from.
    Bitmap original;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        super.setImageBitmap(bm);
    }

    public void setBlur(int radius) {
        if (original == null)
            return;
        super.setImageBitmap(radius <= 0 ? original : StackBlur.blurNatively(original, radius, false));
    }
}
