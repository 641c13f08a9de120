/*
 * Both constructors pass straight to the library's CropImageView, so all crop behaviour and
 * settings come from that library.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.cropview;

import android.content.Context;
import android.util.AttributeSet;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The collage's crop view (crop dialog): the cropper view as it is.
 */
public class SAINBTOKSLEEM_CropImageView extends CropImageView {

    public SAINBTOKSLEEM_CropImageView(Context context) {
        super(context);
    }

    public SAINBTOKSLEEM_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
