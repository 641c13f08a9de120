/*
 * A Paint that keeps anti-aliasing on and can go through Java serialization by storing only its
 * color and text size, since Paint's own state isn't serializable.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SAINBTOKSLEEM_MyPaint extends Paint implements Serializable {
    private static final long serialVersionUID = -2455397208601380474L;
    int color;
    float textSize;

    public SAINBTOKSLEEM_MyPaint() {
        super.setAntiAlias(true);
    }

    public SAINBTOKSLEEM_MyPaint(SAINBTOKSLEEM_MyPaint myPaint) {
        super(myPaint);
        this.color = myPaint.color;
        this.textSize = myPaint.textSize;
        super.setAntiAlias(true);
    }

    /**
     * On restore, Paint's no-arg constructor runs, so the saved color and size must be pushed back
     * into it here.
     */
    private void readObject(ObjectInputStream objectInputStream) throws Exception {
        objectInputStream.defaultReadObject();
        this.color = objectInputStream.readInt();
        this.textSize = objectInputStream.readFloat();
        super.setColor(this.color);
        super.setTextSize(this.textSize);
        super.setAntiAlias(true);
    }

    /**
     * The live values are copied from Paint first, because setColor and setTextSize never update
     * these fields. They are written after the default fields, so readObject must read the int and
     * then the float.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        this.color = super.getColor();
        this.textSize = super.getTextSize();
        objectOutputStream.writeInt(this.color);
        objectOutputStream.writeFloat(this.textSize);
    }
}
