// Stand-in for gpuimage's GPUImageView. The real one (2.1.0) renders through OpenGL and its
// capture() waits for a GL thread that no host here has, so the app builds against this plain
// view: a FrameLayout showing the filtered image in a child ImageView, the filter computed on
// the CPU. A device build takes the real library.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {

    ImageView imageView;
    Bitmap image, filtered;
    GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        render();
    }

    /** The image with the filter applied. */
    public Bitmap capture() throws InterruptedException {
        // Returns the stored filtered bitmap at image size, null before setImage; the library's
        // capture renders the view's current output at its displayed size.
        return filtered;
    }

    void render() {
        if (image == null)
            return;
        filtered = filter.apply(image);
        imageView.setImageBitmap(filtered);
    }
}
