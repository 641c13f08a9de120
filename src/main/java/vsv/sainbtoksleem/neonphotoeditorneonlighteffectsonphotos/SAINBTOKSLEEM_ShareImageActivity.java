/*
 * Shows a finished image and lets the user share or delete its saved file. The displayed bitmap
 * comes from the static SAINBTOKSLEEM_EditActivity.selectedImg, while share and delete act on the
 * path passed in the "ImagePath" extra, so the caller must set both before starting this screen.
 * Sharing wraps the file in a FileProvider content URI and offers it through an ACTION_SEND
 * chooser. Deletion asks for confirmation in a dialog and then goes back to the main screen.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class SAINBTOKSLEEM_ShareImageActivity extends Activity {
    ImageView iv_image, btnShare, btnDelete;
    Bitmap bitmap;
    String imgPath;
    File newFile;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_share_image);
        iv_image = findViewById(R.id.iv_image);
        btnShare = findViewById(R.id.btnShare);
        btnDelete = findViewById(R.id.btnDelete);

        // Read once here; if the extra is missing, imgPath is null and new File(imgPath) in share
        // or delete throws NullPointerException.
        imgPath = getIntent().getStringExtra("ImagePath");
        iv_image.setImageBitmap(SAINBTOKSLEEM_EditActivity.selectedImg);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFile = new File(imgPath);
                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is declared and its configured paths cover newFile.
                Uri screenshotUri = FileProvider.getUriForFile(
                        SAINBTOKSLEEM_ShareImageActivity.this,
                        "vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.provider", newFile);

                // Declares the shared content as JPEG so the chooser offers only apps that accept
                // images.
                sharingIntent.setType("image/jpeg");

                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share Image using"));
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so only the Yes or No buttons close it.
                final Dialog dialog = new Dialog(SAINBTOKSLEEM_ShareImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.sainbtoksleem_popup_delete);
                ImageView btnYes = dialog.findViewById(R.id.btnYes);
                ImageView btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        deleteFile();
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Deletes the file at imgPath. On success it shows a toast and reopens the main screen, and in
     * every case this screen closes.
     */
    public void deleteFile() {

        final File file = new File(imgPath);
        // If the file is already gone, nothing is deleted and no message appears; the screen just
        // closes.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Log.e("-->", "file Deleted :" + imgPath);
                Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_LONG).show();

                finish();
                Intent intent1 = new Intent(this, SAINBTOKSLEEM_MainActivity.class);
                // CLEAR_TOP removes the activities above an existing main screen in the task and
                // brings it to the front; NEW_TASK is needed because the call comes from a click
                // handler after finish.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            } else {
                Log.e("-->", "file not Deleted :" + imgPath);

            }
        }
        // Runs on every path, including a failed delete, so the screen always closes.
        this.finish();
    }

    /**
     * Sizes both buttons against a 1080x1920 reference layout, with integer math done
     * multiply-first. For example, on a 720x1280 screen, 720*154/1080 = 102 and 1280*154/1920 =
     * 102, giving 102x102 px buttons with fixed 20 px bottom and 60 px side margins.
     */
    void setLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 154 / 1080, getResources().getDisplayMetrics().heightPixels * 154 / 1920

        );

        params.bottomMargin = 20;
        params.leftMargin = 60;
        btnShare.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 154 / 1080, getResources().getDisplayMetrics().heightPixels * 154 / 1920
        );
        params1.bottomMargin = 20;
        params1.rightMargin = 60;
        btnDelete.setLayoutParams(params1);
    }


}
