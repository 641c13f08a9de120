// Stand-in for gpuimage's GPUImageFilter. The real library (2.1.0) draws with OpenGL, which no
// host here has, so the app builds against this plain one. A device build takes the real library.
// The base filter changes nothing.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Stand-in only: what the filter's shader would draw, done on the CPU. */
    public Bitmap apply(Bitmap bitmap) {
        return bitmap;
    }
}
