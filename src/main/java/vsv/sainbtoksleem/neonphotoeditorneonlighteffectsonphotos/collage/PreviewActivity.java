/*
 * Opens the share screen on a collage file and shows that file. It decodes the path extra into a
 * bitmap, once, after the parent has set up its layout.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.SAINBTOKSLEEM_ShareImageActivity;

/**
 * The share screen for a saved collage. Config1.URI_BURFER is the share screen's path extra, so
 * share and delete act on the collage file; the picture shown is that file.
 */
public class PreviewActivity extends SAINBTOKSLEEM_ShareImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's iv_image is package-private, so the view is found again by id.
        ImageView ivImage = findViewById(R.id.iv_image);
        // The path is read from the same extra the parent uses, so the picture shown is the file
        // that share and delete act on.
        ivImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Config1.URI_BURFER)));
    }
}
