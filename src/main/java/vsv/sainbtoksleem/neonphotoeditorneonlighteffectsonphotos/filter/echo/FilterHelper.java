/*
 * Builds one InstaFilter per tab from a nine-number row, padding it into a 4 x 4 array whose last
 * row is the alpha identity and whose fourth column is 0. Each call makes a new filter, so nothing
 * is cached or shared between calls.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo;

import android.content.Context;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.insta.InstaFilter;

/**
 * The 18 filters behind the style_filter1..18 tabs, by tab position.
 */
public class FilterHelper {

    // One row per filter: the r, g, b rows of its colour matrix (alpha is kept).
    private static final float[][] RGB = new float[][]{
            {1, 0, 0, 0, 1, 0, 0, 0, 1},                                    // 0 original
            {.299f, .587f, .114f, .299f, .587f, .114f, .299f, .587f, .114f}, // 1 grayscale
            {.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f}, // 2 sepia
            {1.2f, 0, 0, 0, 1.05f, 0, 0, 0, .8f},                           // 3 warm
            {.85f, 0, 0, 0, 1, 0, 0, 0, 1.25f},                             // 4 cool
            {.9f, .2f, .1f, .1f, .8f, .1f, .1f, .1f, .6f},                  // 5 vintage
            {1.3f, 0, 0, 0, 1.3f, 0, 0, 0, 1.3f},                           // 6 bright
            {.7f, 0, 0, 0, .7f, 0, 0, 0, .7f},                              // 7 dark
            {1.47f, -.43f, -.04f, -.13f, 1.17f, -.04f, -.13f, -.43f, 1.56f}, // 8 vivid
            {.61f, .36f, .04f, .11f, .86f, .04f, .11f, .36f, .54f},         // 9 faded
            {0, 0, 1, 0, 1, 0, 1, 0, 0},                                    // 10 swap red and blue
            {0, 1, 0, 0, 0, 1, 1, 0, 0},                                    // 11 turn channels
            {.9f, 0, 0, .1f, 1.2f, .1f, 0, 0, .9f},                         // 12 green
            {1.15f, 0, .1f, 0, .85f, 0, .1f, 0, 1.15f},                     // 13 magenta
            {.4f, .8f, .15f, .4f, .8f, .15f, .4f, .8f, .15f},               // 14 noir
            {.2f, .4f, .08f, .25f, .5f, .1f, .35f, .7f, .14f},              // 15 blue tone
            {1.1f, .2f, 0, .1f, .95f, 0, 0, 0, .6f},                        // 16 gold
            {1.1f, 0, .1f, 0, 1.1f, -.1f, .2f, 0, .8f},                     // 17 cross
    };

    /**
     * index must be 0 to 17, one per row of RGB, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static InstaFilter getFilter(Context context, int index) {
        float[] rgb = RGB[index];
        // Read as rows, grayscale turns (200, 100, 50) into 0.299 * 200 + 0.587 * 100 + 0.114 * 50
        // = 124.2 in all three channels. The vivid rows each sum to 1, so greys pass unchanged
        // while colours spread apart. Row 11 takes red from green, green from blue and blue from
        // red.
        return new InstaFilter(new float[]{
                rgb[0], rgb[1], rgb[2], 0,
                rgb[3], rgb[4], rgb[5], 0,
                rgb[6], rgb[7], rgb[8], 0,
                0, 0, 0, 1});
    }
}
