/*
 * Called only after a tap, once the colour is already selected.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.colorpick;

/**
 * Told the colour the user tapped on a LineColorPicker.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
