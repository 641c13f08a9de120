/*
 * Integer codes for aspect-ratio choices. The eleven codes are distinct, so each can serve as a
 * selection index or switch case.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

public class SAINBTOKSLEEM_RatioConfig {
    /**
     * The constants are listed by name rather than by value, and their values together cover 0
     * through 10 with no gaps.
     */
    public static final int RATIO_11 = 0;
    public static final int RATIO_12 = 2;
    public static final int RATIO_169 = 9;
    public static final int RATIO_21 = 1;
    public static final int RATIO_23 = 4;
    public static final int RATIO_32 = 3;
    public static final int RATIO_34 = 6;
    public static final int RATIO_43 = 5;
    public static final int RATIO_45 = 7;
    public static final int RATIO_57 = 8;
    public static final int RATIO_616 = 10;
}
