/*
 * Holds one sticker's image path, set once by the constructor and read through the public field.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.model;

/**
 * One sticker thumbnail: FramePath is the "assets://" URI the image loader shows.
 */
public class Sticker {
    public String FramePath;

    // The flag is passed by the callers but nothing reads it.
    public Sticker(String framePath, boolean b) {
        this.FramePath = framePath;
    }
}
