/*
 * Holds the geometry and drawing for one collage photo. The polygon is outlined twice: whole into
 * cellPath, and inset by the padding into path, whose bounds and region serve layer limits and hit
 * tests. Every move, zoom, turn and flip is a post-operation on bitmapMatrix, so they compose in
 * view space. place() resets the matrix and records the scale it chose as the baseline for
 * getScale. Grid cells draw through drawShape, which cuts the photo to path. Scrapbook photos draw
 * through drawShapeForScrapBook, with handles hit-tested by isOnCross and isInCircle.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One photo cell. The cell is a convex polygon in collage pixels; offsetX and offsetY move it to
 * where the view draws the collage, so path, bounds and region are in view pixels. bitmapMatrix
 * maps the photo onto the view. In scrapbook mode the polygon is only the rectangle the photo
 * first floats in: the photo is drawn whole, over a shadow.
 */
public class SAINBTOKSLEEM_Shape {
    /**
     * Each zoom step is 10%: two steps in give 1.21, and one step in then one out returns to the
     * start.
     */
    private static final float ZOOM = 1.1f;
    /**
     * Maps photo pixels to view pixels; drawing, hit tests and the handle positions all go through
     * it.
     */
    public Matrix bitmapMatrix = new Matrix();
    public RectF bounds = new RectF();
    public Region region = new Region();
    private Bitmap bitmap, mask, btmDelete, btmScale;
    private PointF[] points;
    /**
     * Corner indexes that the padding leaves in place.
     */
    private int[] exceptionIndex;
    private int offsetX, offsetY;
    private boolean isScrapBook;
    /**
     * path is the cell after the padding, cellPath the whole cell (what a clear empties).
     */
    private Path path = new Path(), cellPath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Matrix maskMatrix = new Matrix();
    private Paint cutPaint = new Paint();
    private Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NinePatchDrawable shadow;
    private Rect shadowPadding = new Rect();
    /**
     * The matrix scale chosen by the last place(), the reference that getScale divides by.
     */
    private float placedScale = 1f;

    public SAINBTOKSLEEM_Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY,
                               boolean isScrapBook, int index, boolean isDelete, Bitmap btmDelete,
                               Bitmap btmScale, int screenWidth) {
        // With no mask, the photo is cut by the polygon alone.
        this(points, bitmap, exceptionIndex, offsetX, offsetY, null, isScrapBook, index, isDelete,
                btmDelete, btmScale, screenWidth);
    }

    /**
     * mask is an ALPHA_8 bitmap stretched over the cell: the photo shows where it is opaque.
     */
    public SAINBTOKSLEEM_Shape(PointF[] points, Bitmap bitmap, int[] exceptionIndex, int offsetX, int offsetY,
                               Bitmap mask, boolean isScrapBook, int index, boolean isDelete,
                               Bitmap btmDelete, Bitmap btmScale, int screenWidth) {
        this.bitmap = bitmap;
        this.mask = mask;
        // The shader exists only with a mask; maskPaint is drawn only when mask is non-null, so
        // its transfer mode alone does nothing otherwise.
        if (mask != null) {
            maskPaint.setShader(new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        this.btmDelete = btmDelete;
        this.btmScale = btmScale;
        // DST_IN keeps what is already in the layer only where the new drawing is opaque; CLEAR
        // zeroes every pixel it covers.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFF2196F3);
        // Builds both paths and places the photo, so the shape can be drawn as soon as it is
        // constructed.
        changeRatio(points, exceptionIndex, offsetX, offsetY, isScrapBook, index, 0, 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * keepPlace (a scrapbook crop) keeps the photo's place, size and turn, centred where the old
     * one was; otherwise the photo is placed afresh in its cell.
     */
    public void setBitmap(Bitmap bitmap, boolean keepPlace) {
        // Taken before the swap because getMappedCenter reads the bitmap's size. For a 400 px
        // photo at scale 1 cropped to 200 px, the old centre maps from (200, 200) and the new from
        // (100, 100), so the photo is moved back by that difference.
        float[] oldCenter = getMappedCenter();
        this.bitmap = bitmap;
        if (keepPlace) {
            float[] center = getMappedCenter();
            bitmapMatrix.postTranslate(oldCenter[0] - center[0], oldCenter[1] - center[1]);
        } else {
            place();
        }
    }

    /**
     * New polygon for the same photo, which is placed afresh. A null exceptionIndex keeps the
     * shape's own (the corners do not change with the ratio). w and h are not needed: the
     * points are already in pixels.
     */
    public void changeRatio(PointF[] points, int[] exceptionIndex, int offsetX, int offsetY, boolean isScrapBook,
                            int index, int w, int h) {
        this.points = points;
        if (exceptionIndex != null) {
            this.exceptionIndex = exceptionIndex;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.isScrapBook = isScrapBook;
        outline(cellPath, 0);
        // Resets the padding to zero; it stays zero until scalePath is called again with an inset.
        scalePath(0, w, h);
        place();
    }

    /**
     * The padding: moves every side of the cell in by inset (corners listed in exceptionIndex
     * stay), from the cell's own polygon each time, and recomputes bounds and the tap region.
     */
    public void scalePath(float inset, int w, int h) {
        // Rebuilt from the points each time, so insets do not add up: scalePath(10) then
        // scalePath(5) leaves a 5 px inset.
        outline(path, inset);
        path.computeBounds(bounds, true);
        // The clip rectangle is rounded outward so the region covers every pixel of the path.
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
    }

    /**
     * A corner moves along the sum of the inward normals of its two sides, by inset / (1 + n1.n2),
     * so it ends inset away from both.
     */
    private void outline(Path target, float inset) {
        int n = points.length;
        float area = 0;
        // Shoelace sum: its sign gives the winding order, and side flips the normals so they point
        // inward either way.
        for (int i = 0; i < n; i++) {
            area += points[i].x * points[(i + 1) % n].y - points[(i + 1) % n].x * points[i].y;
        }
        float side = area > 0 ? 1 : -1;
        target.reset();
        for (int i = 0; i < n; i++) {
            float[] n1 = inwardNormal(points[(i + n - 1) % n], points[i], side);
            float[] n2 = inwardNormal(points[i], points[(i + 1) % n], side);
            // For the square corner (0,0) of (0,0),(100,0),(100,100),(0,100), the normals are
            // (1,0) and (0,1), their dot product is 0, so k = inset; with inset 10 the corner
            // moves to (10,10), 10 px from both sides.
            float k = isException(i) ? 0 : inset / (1 + n1[0] * n2[0] + n1[1] * n2[1]);
            float x = offsetX + points[i].x + k * (n1[0] + n2[0]);
            float y = offsetY + points[i].y + k * (n1[1] + n2[1]);
            if (i == 0) {
                target.moveTo(x, y);
            } else {
                target.lineTo(x, y);
            }
        }
        target.close();
    }

    private static float[] inwardNormal(PointF a, PointF b, float side) {
        float dx = b.x - a.x, dy = b.y - a.y;
        float length = (float) Math.hypot(dx, dy);
        // The perpendicular (-dy, dx), scaled to unit length; for the edge (0,0) to (10,0) with
        // side 1 it is (0,1), into the polygon.
        return new float[]{-dy * side / length, dx * side / length};
    }

    private boolean isException(int corner) {
        if (exceptionIndex != null) {
            for (int i : exceptionIndex) {
                if (i == corner) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rounded corners for the cell.
     */
    public void setRadius(CornerPathEffect pathEffect) {
        paint.setPathEffect(pathEffect);
    }

    /**
     * The cell's smallest extent: the shortest distance from a corner to the line of a side it is
     * not on. A rectangle gives its shorter side, a triangle its lowest height.
     */
    public float smallestDistance() {
        float min = Float.MAX_VALUE;
        int n = points.length;
        for (int i = 0; i < n; i++) {
            PointF a = points[i], b = points[(i + 1) % n];
            float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
            for (int j = 0; j < n; j++) {
                if (j != i && j != (i + 1) % n) {
                    PointF p = points[j];
                    // The cross product over the side's length is the perpendicular distance. For
                    // the triangle (0,0),(4,0),(0,3), the distances are 3, 2.4 and 4, so 2.4 is
                    // returned.
                    min = Math.min(min, Math.abs((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)) / length);
                }
            }
        }
        return min;
    }

    /**
     * The photo in a layer of its own, cut by a second layer holding the cell (rounded by the
     * corner effect, through the mask if any) that is laid over it with DST_IN, so only the photo
     * inside the cell stays. clear first empties the whole cell on the canvas below, so the
     * photos drawn before this one do not show around it.
     */
    public void drawShape(Canvas canvas, int w, int h, int saveCount, boolean clear) {
        if (clear) {
            // The clear goes onto the canvas itself, before any layer, so the area under the whole
            // cell is emptied, not just the padded one.
            canvas.drawPath(cellPath, clearPaint);
        }
        // The offscreen layer is limited to the padded cell's bounds, so nothing outside them can
        // be drawn.
        int layer = canvas.saveLayer(bounds, null);
        canvas.drawBitmap(bitmap, bitmapMatrix, photoPaint);
        // This layer is composited back with cutPaint, so whatever is drawn into it acts as the
        // cutter.
        canvas.saveLayer(bounds, cutPaint);
        // Only the coverage of the path counts under DST_IN, not its colour; the corner effect set
        // by setRadius rounds it here.
        canvas.drawPath(path, paint);
        if (mask != null) {
            // Recomputed on each draw because bounds change with the padding; the mask is
            // stretched to fill them, ignoring its aspect.
            maskMatrix.setRectToRect(new RectF(0, 0, mask.getWidth(), mask.getHeight()), bounds, Matrix.ScaleToFit.FILL);
            maskPaint.getShader().setLocalMatrix(maskMatrix);
            // Inside the cutter layer, DST_IN keeps the cell only where the mask is opaque.
            canvas.drawRect(bounds, maskPaint);
        }
        // Pops both layers: the cutter onto the photo with DST_IN, then the cut photo onto the
        // canvas.
        canvas.restoreToCount(layer);
    }

    /**
     * saveBitmap's canvas matrix already maps view pixels into the saved image.
     */
    public void drawShapeForSave(Canvas canvas, int w, int h, int saveCount, boolean clear) {
        drawShape(canvas, w, h, saveCount, clear);
    }

    /**
     * Codes of the tool row: 0 the whole photo inside the cell, 1 the photo covering the cell
     * (both centred, unturned), 2 and 3 turn right and left, 4 and 5 flip horizontally and
     * vertically (about the photo's centre), 8 and 9 zoom in and out about the cell centre (a
     * floating photo about its own).
     */
    public void setScaleMatrix(int type) {
        float[] center = getMappedCenter();
        // Grid cells zoom about the cell's centre and floating photos about their own; turns and
        // flips always pivot on the photo's centre.
        float px = isScrapBook ? center[0] : bounds.centerX();
        float py = isScrapBook ? center[1] : bounds.centerY();
        switch (type) {
            case 0:
            case 1:
                float scaleX = bounds.width() / bitmap.getWidth();
                float scaleY = bounds.height() / bitmap.getHeight();
                // With bounds 300 by 200 and a 600 px square photo, scaleX is 0.5 and scaleY is
                // 0.333; type 0 picks 0.333 (200 px, all of it visible) and type 1 picks 0.5 (300
                // px, the cell covered).
                float scale = type == 0 ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
                // setScale discards any earlier move, turn, flip or zoom.
                bitmapMatrix.setScale(scale, scale);
                bitmapMatrix.postTranslate(bounds.centerX() - scale * bitmap.getWidth() / 2f,
                        bounds.centerY() - scale * bitmap.getHeight() / 2f);
                break;
            case 2:
                bitmapMatrix.postRotate(90, center[0], center[1]);
                break;
            case 3:
                bitmapMatrix.postRotate(-90, center[0], center[1]);
                break;
            case 4:
                bitmapMatrix.postScale(-1, 1, center[0], center[1]);
                break;
            case 5:
                bitmapMatrix.postScale(1, -1, center[0], center[1]);
                break;
            case 8:
                bitmapMatrix.postScale(ZOOM, ZOOM, px, py);
                break;
            case 9:
                bitmapMatrix.postScale(1 / ZOOM, 1 / ZOOM, px, py);
                break;
            default:
                break;
        }
    }

    /**
     * A cell is covered by its photo; a floating photo fits inside its rectangle.
     */
    private void place() {
        // The matrix is reset here, so every change of ratio or photo undoes the user's moves.
        setScaleMatrix(isScrapBook ? 0 : 1);
        // Recorded right after placing, so getScale reads 1 until the user zooms.
        placedScale = matrixScale();
    }

    public void bitmapMatrixTranslate(float dx, float dy) {
        bitmapMatrix.postTranslate(dx, dy);
    }

    public void bitmapMatrixScale(float sx, float sy, float px, float py) {
        bitmapMatrix.postScale(sx, sy, px, py);
    }

    /**
     * Turns the photo about its centre; positive is clockwise on screen.
     */
    public void bitmapMatrixRotate(float degrees) {
        float[] center = getMappedCenter();
        bitmapMatrix.postRotate(degrees, center[0], center[1]);
    }

    public void bitmapMatrixGetValues(float[] values) {
        bitmapMatrix.getValues(values);
    }

    public void initScrapBook(NinePatchDrawable shadow) {
        this.shadow = shadow;
        shadow.getPadding(shadowPadding);
    }

    /**
     * The shadow (its nine-patch padding is the part outside the photo), turned with the photo,
     * then the photo. A selected photo gets a frame, the delete cross on its first corner and the
     * scale handle on the opposite one.
     */
    public void drawShapeForScrapBook(Canvas canvas, int w, int h, boolean selected) {
        float[] center = getMappedCenter();
        if (shadow != null) {
            float[] values = new float[9];
            bitmapMatrix.getValues(values);
            // Assumes equal scale on both axes, which holds because every scale post-applied here
            // is uniform or a flip.
            float halfW = bitmap.getWidth() * matrixScale() / 2f;
            float halfH = bitmap.getHeight() * matrixScale() / 2f;
            // The turn is applied only between save and restore, so the photo, already turned by
            // its matrix, is not turned twice.
            canvas.save();
            // The rotation is read back from the matrix as atan2 of the skew and the x scale.
            canvas.rotate((float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])),
                    center[0], center[1]);
            // The nine-patch padding extends past the photo on each side, so the shadow's edge
            // falls outside it.
            shadow.setBounds(Math.round(center[0] - halfW - shadowPadding.left),
                    Math.round(center[1] - halfH - shadowPadding.top),
                    Math.round(center[0] + halfW + shadowPadding.right),
                    Math.round(center[1] + halfH + shadowPadding.bottom));
            shadow.draw(canvas);
            canvas.restore();
        }
        canvas.drawBitmap(bitmap, bitmapMatrix, photoPaint);
        if (selected) {
            float[] corners = mappedCorners();
            Path frame = new Path();
            frame.moveTo(corners[0], corners[1]);
            frame.lineTo(corners[2], corners[3]);
            frame.lineTo(corners[4], corners[5]);
            frame.lineTo(corners[6], corners[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // Each handle bitmap is centred on its corner, matching the circles that isOnCross and
            // isInCircle test.
            canvas.drawBitmap(btmDelete, corners[0] - btmDelete.getWidth() / 2f,
                    corners[1] - btmDelete.getHeight() / 2f, null);
            canvas.drawBitmap(btmScale, corners[4] - btmScale.getWidth() / 2f,
                    corners[5] - btmScale.getHeight() / 2f, null);
        }
    }

    /**
     * True when the point falls on the photo as it is drawn.
     */
    public boolean isScrapBookSelected(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into photo pixels, so turned and flipped photos are hit-tested by
        // their true outline.
        bitmapMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public void bitmapMatrixScaleScrapBook(float sx, float sy) {
        float[] center = getMappedCenter();
        bitmapMatrix.postScale(sx, sy, center[0], center[1]);
    }

    public float[] getMappedCenter() {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        bitmapMatrix.mapPoints(center);
        return center;
    }

    /**
     * On the scale handle (the corner opposite the cross).
     */
    public boolean isInCircle(float x, float y) {
        float[] corners = mappedCorners();
        // The hit circle's radius is half the handle bitmap's width.
        return Math.hypot(x - corners[4], y - corners[5]) <= btmScale.getWidth() / 2f;
    }

    public boolean isOnCross(float x, float y) {
        float[] corners = mappedCorners();
        return Math.hypot(x - corners[0], y - corners[1]) <= btmDelete.getWidth() / 2f;
    }

    /**
     * The photo's size against its first placement: 1 as placed, 0.5 at half size.
     */
    public float getScale() {
        return matrixScale() / placedScale;
    }

    private float matrixScale() {
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        // For scale s turned by angle a, the two entries are s cos a and s sin a, so hypot gives
        // s; for example, scale 2 turned 90 degrees gives 0 and 2, and so 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The photo's corners on the view, clockwise from its top left.
     */
    private float[] mappedCorners() {
        // Pairs in order top left, top right, bottom right, bottom left; index 0 carries the cross
        // and index 4 the scale handle.
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        bitmapMatrix.mapPoints(corners);
        return corners;
    }
}
