/*
 * Reuses the share screen's layout and buttons to show the image picked on the home screen. It
 * hides delete and swaps in a share handler that sends the picked URI as an image stream.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The share screen for the image picked on the home screen (SAINBTOKSLEEM_MainActivity.selectedImageUri):
 * shows it and shares it as it is. The picked image is not ours to delete, so the delete button is hidden.
 */
public class SAINBTOKSLEEM_InstantShareActivity extends SAINBTOKSLEEM_ShareImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_image.setImageURI(SAINBTOKSLEEM_MainActivity.selectedImageUri);
        btnDelete.setVisibility(View.GONE);

        // A view holds one click listener, so this replaces any share handler the parent set on
        // btnShare.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, SAINBTOKSLEEM_MainActivity.selectedImageUri);
                // The picker's read grant is passed on to the app that receives the share.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
            }
        });
    }
}
