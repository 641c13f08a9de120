/*
 * Declares no fields or methods beyond a public no-argument constructor, so an instance carries no
 * data.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

/**
 * Per-photo settings of the collage, one per photo slot, kept in step with the photo list.
 */
public class SAINBTOKSLEEM_Parameter {

    public SAINBTOKSLEEM_Parameter() {
    }
}
