/*
 * Test helpers that draw a view tree into an ARGB bitmap, write a bitmap to disk as PNG, and count
 * how many pixel colours a bitmap holds. A bitmap from render is what the other two take.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Renders a view tree into a Bitmap and writes it as PNG (needs @GraphicsMode(NATIVE) for real pixels). */
public final class Shots {
    private Shots() {}

    public static Bitmap render(View root) {
        int w = root.getWidth(), h = root.getHeight();
        // A view that has never been laid out gets an exact 480x800 measure and layout, so the
        // bitmap is never zero-sized.
        if (w == 0 || h == 0) {
            w = 480; h = 800;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return bmp;
    }

    public static File writePng(Bitmap bmp, String name) throws IOException {
        File dir = new File(System.getProperty("user.dir"), "target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // compress reports failure by returning false, so that is turned into an IOException
            // here.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return f;
    }

    public static int distinctColors(Bitmap bmp) {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        Set<Integer> s = new HashSet<>();
        // Counting stops once more than 1000 colours are seen, so the result is at most 1001.
        for (int p : px) { s.add(p); if (s.size() > 1000) break; }
        return s.size();
    }
}
