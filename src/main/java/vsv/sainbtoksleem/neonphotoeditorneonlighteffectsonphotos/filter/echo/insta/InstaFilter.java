/*
 * Wraps a caller-supplied 4x4 colour matrix as a GPUImage filter that is always applied at
 * intensity 1, so the matrix result fully replaces each pixel.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.insta;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * One photo filter: a 4x4 colour matrix (row i gives output channel i from r, g, b, a), at full
 * intensity.
 */
public class InstaFilter extends GPUImageColorMatrixFilter {

    public InstaFilter(float[] colorMatrix) {
        super(1.0f, colorMatrix);
    }
}
