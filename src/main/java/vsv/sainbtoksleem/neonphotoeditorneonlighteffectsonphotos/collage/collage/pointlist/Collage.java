/*
 * Turns fixed cell tables into pixel polygons. CreateCollage picks the tables for the photo count
 * and converts each cell from twelfths to pixels of the given frame. It then attaches the clear,
 * backdrop and mask entries from CLEAR and MASKS whose count and layout index match. The row
 * lengths of collageIconArray and CELLS must match (2, 4, 4, 4, 5, 6), since both are indexed by
 * the same layout position. Results go into CollageLayout and MaskPair objects, and nothing here
 * keeps state between calls.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

/**
 * The layouts for 1 to 6 photos. Cells are kept in twelfths of the frame: four numbers are a
 * rectangle x0, y0, x1, y1, more are the x, y corners of a polygon. Every count has at least as
 * many layouts as photos, since the activity keeps one smallest distance per layout and swaps
 * them by photo index.
 */
public class Collage {
    /**
     * Row = photo count - 1, one tab icon per layout in layout order.
     */
    public static int[][] collageIconArray = {
            {R.drawable.collage_icon_1_1, R.drawable.collage_icon_1_2},
            {R.drawable.collage_icon_2_1, R.drawable.collage_icon_2_2, R.drawable.collage_icon_2_3,
                    R.drawable.collage_icon_2_4},
            {R.drawable.collage_icon_3_1, R.drawable.collage_icon_3_2, R.drawable.collage_icon_3_3,
                    R.drawable.collage_icon_3_4},
            {R.drawable.collage_icon_4_1, R.drawable.collage_icon_4_2, R.drawable.collage_icon_4_3,
                    R.drawable.collage_icon_4_4},
            {R.drawable.collage_icon_5_1, R.drawable.collage_icon_5_2, R.drawable.collage_icon_5_3,
                    R.drawable.collage_icon_5_4, R.drawable.collage_icon_5_5},
            {R.drawable.collage_icon_6_1, R.drawable.collage_icon_6_2, R.drawable.collage_icon_6_3,
                    R.drawable.collage_icon_6_4, R.drawable.collage_icon_6_5, R.drawable.collage_icon_6_6}};

    /**
     * Indexed [photo count - 1][layout][shape]. Some layouts share their cells and differ only
     * through MASKS or CLEAR: count 1 has the full frame twice, the second masked, and count 4
     * layouts 0 and 3 match, with only layout 3 masked. Count 2 layout 3 puts the centre cell {3,
     * 3, 9, 9} over a full-frame one, and CLEAR pairs them as cleared and backdrop. Count 5 layout
     * 4 is four corner triangles around a diamond.
     */
    private static final float[][][][] CELLS = {
            {{{0, 0, 12, 12}}, {{0, 0, 12, 12}}},
            {{{0, 0, 6, 12}, {6, 0, 12, 12}},
                    {{0, 0, 12, 6}, {0, 6, 12, 12}},
                    {{0, 0, 7, 0, 5, 12, 0, 12}, {7, 0, 12, 0, 12, 12, 5, 12}},
                    {{0, 0, 12, 12}, {3, 3, 9, 9}}},
            {{{0, 0, 6, 12}, {6, 0, 12, 6}, {6, 6, 12, 12}},
                    {{0, 0, 4, 12}, {4, 0, 8, 12}, {8, 0, 12, 12}},
                    {{0, 0, 12, 6}, {0, 6, 6, 12}, {6, 6, 12, 12}},
                    {{0, 0, 12, 4}, {0, 4, 12, 8}, {0, 8, 12, 12}}},
            {{{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 6, 12}, {6, 6, 12, 12}},
                    {{0, 0, 8, 12}, {8, 0, 12, 4}, {8, 4, 12, 8}, {8, 8, 12, 12}},
                    {{0, 0, 12, 8}, {0, 8, 4, 12}, {4, 8, 8, 12}, {8, 8, 12, 12}},
                    {{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 6, 12}, {6, 6, 12, 12}}},
            {{{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 4, 12}, {4, 6, 8, 12}, {8, 6, 12, 12}},
                    {{0, 0, 6, 6}, {0, 6, 6, 12}, {6, 0, 12, 4}, {6, 4, 12, 8}, {6, 8, 12, 12}},
                    {{0, 0, 12, 6}, {0, 6, 3, 12}, {3, 6, 6, 12}, {6, 6, 9, 12}, {9, 6, 12, 12}},
                    {{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 6, 12}, {6, 6, 12, 12}, {3, 3, 9, 9}},
                    {{0, 0, 6, 0, 0, 6}, {6, 0, 12, 0, 12, 6}, {12, 6, 12, 12, 6, 12}, {0, 6, 6, 12, 0, 12},
                            {6, 0, 12, 6, 6, 12, 0, 6}}},
            {{{0, 0, 6, 4}, {6, 0, 12, 4}, {0, 4, 6, 8}, {6, 4, 12, 8}, {0, 8, 6, 12}, {6, 8, 12, 12}},
                    {{0, 0, 4, 6}, {4, 0, 8, 6}, {8, 0, 12, 6}, {0, 6, 4, 12}, {4, 6, 8, 12}, {8, 6, 12, 12}},
                    {{0, 0, 8, 8}, {8, 0, 12, 4}, {8, 4, 12, 8}, {0, 8, 4, 12}, {4, 8, 8, 12}, {8, 8, 12, 12}},
                    {{0, 0, 12, 4}, {0, 4, 6, 8}, {6, 4, 12, 8}, {0, 8, 4, 12}, {4, 8, 8, 12}, {8, 8, 12, 12}},
                    {{0, 0, 7, 4}, {7, 0, 12, 4}, {0, 4, 5, 8}, {5, 4, 12, 8}, {0, 8, 7, 12}, {7, 8, 12, 12}},
                    {{0, 0, 6, 6}, {6, 0, 12, 6}, {0, 6, 3, 12}, {3, 6, 6, 12}, {6, 6, 9, 12}, {9, 6, 12, 12}}}};

    /**
     * Photo count, layout, cleared shape, full-frame shape under it (-1: none).
     */
    private static final int[][] CLEAR = {{2, 3, 1, 0}, {5, 3, 4, -1}};

    /**
     * Photo count, layout, shape, mask.
     */
    private static final int[][] MASKS = {{1, 1, 0, R.mipmap.mask_heart},
            {4, 3, 0, R.mipmap.mask_circle}, {4, 3, 3, R.mipmap.mask_heart}};

    /**
     * One entry per layout of the count, in the same order as that row of collageIconArray, so an
     * icon's position is its layout's index here.
     */
    public List<CollageLayout> collageLayoutList = new ArrayList<CollageLayout>();

    /**
     * Builds every layout for photoCount photos in a width x height frame. In scrapbook mode the
     * photos float: shape k of each layout is cell k of the first layout at 80%, pulled a quarter
     * of the way to the frame centre, so neighbours overlap and the background shows at the
     * edges; nothing is masked or cleared.
     */
    public static Collage CreateCollage(int photoCount, int width, int height, boolean isScrapBook) {
        Collage collage = new Collage();
        // photoCount must be 1 to 6; anything else throws ArrayIndexOutOfBoundsException here.
        float[][][] layouts = CELLS[photoCount - 1];
        for (int l = 0; l < layouts.length; l++) {
            CollageLayout layout = new CollageLayout();
            for (int k = 0; k < photoCount; k++) {
                // In scrapbook mode every layout reads layouts[0], so all of them come out the
                // same. scatter needs a rectangle, and the first layout of every count is all
                // rectangles.
                float[] cell = isScrapBook ? scatter(layouts[0][k]) : layouts[l][k];
                // In a 1200 x 900 frame a twelfth is 100 x 75 px, so {6, 0, 12, 12} becomes x 600
                // to 1200, y 0 to 900.
                layout.shapeList.add(toPoints(cell, width / 12f, height / 12f));
            }
            if (!isScrapBook) {
                // A layout named in neither CLEAR nor MASKS keeps clearIndex and backdropIndex at
                // -1 and a null mask list.
                for (int[] clear : CLEAR) {
                    if (clear[0] == photoCount && clear[1] == l) {
                        layout.clearIndex = clear[2];
                        layout.backdropIndex = clear[3];
                    }
                }
                for (int[] mask : MASKS) {
                    if (mask[0] == photoCount && mask[1] == l) {
                        // The list is created only on the first match, so count 4 layout 3 gets
                        // one list holding both its circle and its heart.
                        if (layout.maskPairList == null) {
                            layout.maskPairList = new ArrayList<MaskPair>();
                        }
                        layout.maskPairList.add(new MaskPair(mask[2], mask[3]));
                    }
                }
            }
            collage.collageLayoutList.add(layout);
        }
        return collage;
    }

    private static float[] scatter(float[] cell) {
        // Example: cell {0, 0, 6, 12} gives half sizes 2.4 and 4.8 and centre (3, 6), which moves
        // to 6 + (3 - 6) * 0.75 = 3.75 across, so the result is {1.35, 1.2, 6.15, 10.8}.
        float halfW = (cell[2] - cell[0]) * 0.4f, halfH = (cell[3] - cell[1]) * 0.4f;
        float cx = 6 + ((cell[0] + cell[2]) / 2 - 6) * 0.75f, cy = 6 + ((cell[1] + cell[3]) / 2 - 6) * 0.75f;
        return new float[]{cx - halfW, cy - halfH, cx + halfW, cy + halfH};
    }

    /**
     * A rectangle becomes its corners clockwise from top left.
     */
    private static PointF[] toPoints(float[] cell, float unitX, float unitY) {
        if (cell.length == 4) {
            // Example: {0, 0, 6, 12} becomes (0,0), (6,0), (6,12), (0,12). Polygons keep the
            // corner order the table lists.
            cell = new float[]{cell[0], cell[1], cell[2], cell[1], cell[2], cell[3], cell[0], cell[3]};
        }
        PointF[] points = new PointF[cell.length / 2];
        for (int i = 0; i < points.length; i++) {
            // Each even index is an x and the next odd one its y. Each is scaled by its own unit,
            // so a non-square frame stretches the cells.
            points[i] = new PointF(cell[2 * i] * unitX, cell[2 * i + 1] * unitY);
        }
        return points;
    }
}
