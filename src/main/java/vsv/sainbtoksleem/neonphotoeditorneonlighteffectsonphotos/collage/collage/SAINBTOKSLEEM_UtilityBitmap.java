/*
 * Decodes collage photos from MediaStore ids or file paths in two passes: first only the image
 * size is read to pick a power-of-two sample size, then the pixels are decoded, and the result is
 * scaled down and turned through a Matrix. The size limits come from maxSizeForDimension, which
 * splits an eighth of the VM heap among the photos. Callers compute a maxSize there and pass it to
 * the decode methods. pointToAngle is a separate geometry helper that shares no state with the
 * rest.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding of the collage photos at sizes the heap can hold.
 */
public class SAINBTOKSLEEM_UtilityBitmap {

    /**
     * Longest side for each of count photos held at once: together they may take an eighth of
     * the heap at 4 bytes a pixel. Never over upper.
     */
    public static int maxSizeForDimension(Context context, int count, float upper) {
        // Integer division throughout, and count must be positive, since zero throws
        // ArithmeticException. Example: a 256 MB heap (268435456 bytes) shared by 4 photos leaves
        // 8388608 bytes each, which is 2097152 pixels, so a side of about 1448.
        long bytes = Runtime.getRuntime().maxMemory() / 8 / count;
        // The pixel budget is taken as a square, so the side is its square root; the smaller of
        // that and upper is cut to int, dropping any fraction.
        return (int) Math.min(upper, Math.sqrt(bytes / 4));
    }

    /**
     * Longest side of the saved image, which may take an eighth of the heap. Never over upper.
     */
    public static int maxSizeForSave(Context context, float upper) {
        return maxSizeForDimension(context, 1, upper);
    }

    /**
     * Decodes the MediaStore image with that id: a bounds pass picks the sample size, then the
     * photo is scaled so its longer side is at most maxSize and turned by orientation degrees.
     * Null when it can't be read.
     */
    public static Bitmap getScaledBitmapFromId(Context context, long id, int orientation, int maxSize,
                                               boolean isScrapBook) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // openInputStream throws FileNotFoundException, an IOException, when the id has no
            // readable image, and that ends in the null return.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // Bounds mode fills only outWidth and outHeight, which sampleSize reads; no pixels are
            // held yet.
            options.inSampleSize = sampleSize(options, maxSize);
            options.inJustDecodeBounds = false;
            // The bounds pass read through the first stream, so a new one is opened for the pixel
            // decode.
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // decodeStream gives null for data it can't decode; scale is then skipped and the
            // method returns null.
            return bitmap == null ? null : scale(bitmap, maxSize, orientation);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The same for an image file, unturned.
     */
    public static Bitmap decodeFile(String path, int maxSize, boolean isScrapBook) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two passes as getScaledBitmapFromId, but straight from the path, with no stream to
        // close and no IOException to catch.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The orientation is 0 here, so scale returns the decoded bitmap untouched whenever it
        // already fits maxSize.
        return bitmap == null ? null : scale(bitmap, maxSize, 0);
    }

    /**
     * Angle of the point around the centre in degrees, y pointing down, so it grows clockwise on
     * screen: right is 0, below is 90.
     */
    public static float pointToAngle(float x, float y, float cx, float cy) {
        // atan2 gives -180 to 180, so points above the centre come out negative: (cx, cy - 10)
        // gives -90, not 270.
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    /**
     * The largest power of two that keeps the longer side at least maxSize.
     */
    private static int sampleSize(BitmapFactory.Options options, int maxSize) {
        int sample = 1;
        // Example: 4000 x 3000 with maxSize 1000: 4000 / 2 = 2000 and 4000 / 4 = 1000 both pass
        // and 4000 / 8 = 500 stops, so sample 4 decodes about 1000 x 750. An image already under
        // maxSize keeps sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scale(Bitmap bitmap, int maxSize, int degrees) {
        // Capped at 1 so a small photo is never enlarged. Example: 1000 x 750 with maxSize 800
        // gives 800 / 1000 = 0.8, so 800 x 600.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // With nothing to scale or turn, the decoded bitmap itself is returned. -90 % 360 is -90,
        // so negative turns still rotate.
        if (scale == 1f && degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Both steps act about the origin. createBitmap sizes the result to the bounds of the
        // transformed rectangle, so a 90-degree turn of 800 x 600 gives 600 x 800.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
