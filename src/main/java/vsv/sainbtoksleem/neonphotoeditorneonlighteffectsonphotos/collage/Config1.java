package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

/**
 * Names shared by the collage screens.
 */
public class Config1 {
    /**
     * Asset folder of the emoticon stickers: a sticker is ICON + style name + number + ".png".
     */
    public static final String ICON = "emoticon/";
    /**
     * Intent extra holding the path of the saved collage. It is the share screen's own extra, so
     * PreviewActivity can share and delete that file.
     */
    public static final String URI_BURFER = "ImagePath";
}
