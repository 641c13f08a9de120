/*
 * Provides two helpers for camera files. decodeFile reads the file twice, once for its size and
 * once sampled down. adjustImageOrientation rotates an already decoded bitmap by the file's EXIF
 * tag, so decoding comes first.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a camera file at a size that suits the screen and turns it upright.
 */
public class AdjustBitmap {

    /**
     * Decodes with the largest power-of-two sample size that still leaves both sides at least
     * reqHeight and reqWidth, so a large capture is read at about screen size.
     */
    public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Testing the halves keeps the next sample from dropping a side below the request. E.g. a
        // 3000-wide, 4000-high file asked for height 1920 and width 1080: 2000 >= 1920 and 1500 >=
        // 1080 give 2, then 1000 < 1920 stops, and the decode is 1500x2000.
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * Rotates by the file's EXIF orientation (90, 180 or 270 degrees); any other value, or a
     * file whose EXIF cannot be read, returns the bitmap as it is.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap image) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and any other orientation values leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rotate == 0)
            return image;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Returns a new bitmap, with width and height swapped for 90 and 270 degrees; the input
        // bitmap is not changed.
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
