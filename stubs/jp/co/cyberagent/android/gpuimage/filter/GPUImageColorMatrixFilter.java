// Stand-in for gpuimage's GPUImageColorMatrixFilter (the real one is an OpenGL shader, see
// GPUImageFilter). The 4x4 matrix is read row by row: row i gives output channel i (r, g, b, a)
// from the input r, g, b, a. The result is mixed with the original by intensity.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    float intensity;
    float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        // 4x5 android matrix: intensity * M + (1 - intensity) * identity, no offsets.
        float[] m = new float[20];
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                m[row * 5 + col] = intensity * colorMatrix[row * 4 + col] + (row == col ? 1 - intensity : 0);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
