/*
 * Plain holder; CreateCollage makes one for each MASKS entry whose count and layout match.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist;

/**
 * Draws shape `index` of a layout through the mask `id` (one of the R.mipmap.mask_* ids).
 */
public class MaskPair {
    public int index;
    public int id;

    public MaskPair(int index, int id) {
        this.index = index;
        this.id = id;
    }
}
