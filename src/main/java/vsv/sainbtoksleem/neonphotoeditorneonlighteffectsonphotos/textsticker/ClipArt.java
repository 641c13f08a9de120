/*
 * An ImageView with an empty disableAll, so callers can treat it like TextArt when hiding
 * controls.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.textsticker;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image clip the editor can hold beside TextArt. Nothing creates one yet; the editor only
 * asks it to hide its controls, and it has none.
 */
public class ClipArt extends ImageView {

    public ClipArt(Context context) {
        super(context);
    }

    public void disableAll() {
    }
}
