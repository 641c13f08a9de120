/*
 * Blurs a bitmap on the CPU. blurNatively copies the pixels into an int array, runs boxBlur six
 * times, alternating between that array and a scratch array, and writes the array back. boxBlur
 * keeps a running sum per channel and slides it one pixel at a time, so each pass costs the same
 * for any radius.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.libs.blur;

import android.graphics.Bitmap;

/**
 * Blur done in Java: three box blur passes of the given radius, each across rows and then down
 * columns, which comes close to a gaussian blur.
 */
public class StackBlur {

    /**
     * Returns the blurred bitmap. With canReuseInBitmap the pixels are written back into the
     * given bitmap when it is mutable; otherwise a copy is blurred. Radius 0 or less blurs
     * nothing.
     */
    public static Bitmap blurNatively(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap result = (canReuseInBitmap && bitmap.isMutable()) ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // Two buffers are needed because boxBlur still reads neighbours ahead of the pixel it
        // writes; in and out must never be the same array.
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs pixels into tmp across rows, then tmp back into pixels down columns, so
        // after the third pass the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each channel over 2 * radius + 1 neighbours along one direction, repeating the
     * edge pixels past the ends. A line has length pixels step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // Every output is the plain average of window samples, and each 8-bit channel is summed
        // separately, so the channels never carry into each other.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices past either end are clamped, so edge pixels count several times. E.g.
                // radius 1 on reds 0, 50, 100 starts the sum at 0 + 0 + 50 = 50.
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 instead of turning negative for opaque
                // pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates: 50 / 3 writes 16. The sum then drops the sample at i
                // - radius and adds the one at i + radius + 1, here 0 out and 100 in, so i = 1
                // gets 150 / 3 = 50.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int pOut = in[start + clamp(i - radius, length) * step];
                int pIn = in[start + clamp(i + radius + 1, length) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
