/*
 * Passes a fixed cell size to ResourceGridAdapter and renames its list setter; returning this lets
 * a caller chain the change.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog;

import android.app.Activity;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.ConfigLibs;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource.ResourceGridAdapter;

/**
 * Grid of drawables for the emoticon dialog: the same cells as ResourceGridAdapter, sized to fit the
 * dialog's four columns.
 */
public class ImageGridAdapter extends ResourceGridAdapter {

    public ImageGridAdapter(Activity mActivity, int[] listImage) {
        // SCREENWIDTH is 0 until ConfigLibs.init runs. On a 1080 px wide screen each cell gets 216
        // px.
        super(mActivity, listImage, ConfigLibs.SCREENWIDTH / 5);
    }

    /**
     * Replaces the id array; the caller then calls notifyDataSetChanged.
     */
    public ImageGridAdapter setListEmoticonAdapter(int[] listImage) {
        setListPatternAdapter(listImage);
        return this;
    }
}
