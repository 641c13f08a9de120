package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the image picked on the home screen (SAINBTOKSLEEM_MainActivity.selectedImageUri) and
 * shares it as it is. Reuses the share screen's layout; the picked image is not ours to delete,
 * so the delete button is hidden.
 */
public class SAINBTOKSLEEM_InstantShareActivity extends Activity {
    ImageView iv_image, btnShare, btnDelete, btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_share_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnDelete = (ImageView) findViewById(R.id.btnDelete);
        btnBack = (ImageView) findViewById(R.id.btnBack);

        iv_image.setImageURI(SAINBTOKSLEEM_MainActivity.selectedImageUri);
        btnDelete.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
