/*
 * Filled by Collage.CreateCollage, which adds one polygon per photo and sets the two indices from
 * its CLEAR table. Both stay -1 when the layout has no entry there; then no shape keeps its
 * corners and none is cleared.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage.pointlist;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout: a polygon per photo, in pixels of the collage, in photo order.
 */
public class CollageLayout {
    public List<PointF[]> shapeList = new ArrayList<PointF[]>();
    /**
     * Null when no shape of this layout is masked.
     */
    public List<MaskPair> maskPairList;
    int clearIndex = -1;
    int backdropIndex = -1;

    /**
     * Corners of the shape that the padding leaves in place, or null when all of them move in.
     * Only the full-frame photo under a cleared cell keeps its corners, so it stays edge to edge.
     */
    public int[] getexceptionIndex(int shape) {
        // Returns a new array on each call, naming all four corners of the rectangular backdrop.
        return shape == backdropIndex ? new int[]{0, 1, 2, 3} : null;
    }

    /**
     * The shape whose cell is cleared before it is drawn, so the background shows around it
     * through the photo below; -1 for none.
     */
    public int getClearIndex() {
        return clearIndex;
    }
}
