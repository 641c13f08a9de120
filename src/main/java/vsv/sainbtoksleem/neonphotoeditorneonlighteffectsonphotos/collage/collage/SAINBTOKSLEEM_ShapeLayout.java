/*
 * Plain holder: the constructor keeps the caller's array itself, with no copy, so later changes to
 * it show here, and setClearIndex stores any value unchecked, leaving -1 or a valid index to the
 * caller.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

/**
 * The shapes of one layout, in photo order, and the one whose cell is cleared before it is drawn
 * (-1 for none).
 */
public class SAINBTOKSLEEM_ShapeLayout {
    public SAINBTOKSLEEM_Shape[] shapeArr;
    private int clearIndex = -1;

    public SAINBTOKSLEEM_ShapeLayout(SAINBTOKSLEEM_Shape[] shapeArr) {
        this.shapeArr = shapeArr;
    }

    public void setClearIndex(int clearIndex) {
        this.clearIndex = clearIndex;
    }

    public int getClearIndex() {
        return clearIndex;
    }
}
