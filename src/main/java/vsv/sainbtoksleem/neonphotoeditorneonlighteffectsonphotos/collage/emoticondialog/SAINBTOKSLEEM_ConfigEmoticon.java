/*
 * A fixed table of drawable ids, six sets of eleven, read by row and position. It holds no logic,
 * so the match between these ids, the style names and the asset files rests on keeping the same
 * order and counts everywhere.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

/**
 * Emoticon sets of the collage's sticker dialog. Row r follows the activity's listStyleName[r];
 * position n shows the sticker stored as asset Config1.ICON + listStyleName[r] + (n + 1) + ".png".
 */
public class SAINBTOKSLEEM_ConfigEmoticon {
    /**
     * Every row has 11 entries, so positions 0 to 10 map to asset numbers 1 to 11: row 0 position
     * 0 is emoticon_smile1 and the asset named with listStyleName[0] and 1. A new set needs a row
     * here, a name at the same index in listStyleName and eleven matching asset files. A shorter
     * row would leave the later positions out of bounds.
     */
    public static final int[][] tabTitles = new int[][]{
            {R.drawable.emoticon_smile1, R.drawable.emoticon_smile2, R.drawable.emoticon_smile3,
             R.drawable.emoticon_smile4, R.drawable.emoticon_smile5, R.drawable.emoticon_smile6,
             R.drawable.emoticon_smile7, R.drawable.emoticon_smile8, R.drawable.emoticon_smile9,
             R.drawable.emoticon_smile10, R.drawable.emoticon_smile11},
            {R.drawable.emoticon_new1, R.drawable.emoticon_new2, R.drawable.emoticon_new3,
             R.drawable.emoticon_new4, R.drawable.emoticon_new5, R.drawable.emoticon_new6,
             R.drawable.emoticon_new7, R.drawable.emoticon_new8, R.drawable.emoticon_new9,
             R.drawable.emoticon_new10, R.drawable.emoticon_new11},
            {R.drawable.animal_sticker1, R.drawable.animal_sticker2, R.drawable.animal_sticker3,
             R.drawable.animal_sticker4, R.drawable.animal_sticker5, R.drawable.animal_sticker6,
             R.drawable.animal_sticker7, R.drawable.animal_sticker8, R.drawable.animal_sticker9,
             R.drawable.animal_sticker10, R.drawable.animal_sticker11},
            {R.drawable.foods_sticker1, R.drawable.foods_sticker2, R.drawable.foods_sticker3,
             R.drawable.foods_sticker4, R.drawable.foods_sticker5, R.drawable.foods_sticker6,
             R.drawable.foods_sticker7, R.drawable.foods_sticker8, R.drawable.foods_sticker9,
             R.drawable.foods_sticker10, R.drawable.foods_sticker11},
            {R.drawable.sticker_love1, R.drawable.sticker_love2, R.drawable.sticker_love3,
             R.drawable.sticker_love4, R.drawable.sticker_love5, R.drawable.sticker_love6,
             R.drawable.sticker_love7, R.drawable.sticker_love8, R.drawable.sticker_love9,
             R.drawable.sticker_love10, R.drawable.sticker_love11},
            {R.drawable.sticker_tager1, R.drawable.sticker_tager2, R.drawable.sticker_tager3,
             R.drawable.sticker_tager4, R.drawable.sticker_tager5, R.drawable.sticker_tager6,
             R.drawable.sticker_tager7, R.drawable.sticker_tager8, R.drawable.sticker_tager9,
             R.drawable.sticker_tager10, R.drawable.sticker_tager11},
    };
}
