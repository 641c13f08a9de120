/*
 * Shows the app's saved JPEG images one per page, reads the list from disk in the background, and
 * lets the user share or delete the image on screen. The launching intent supplies an "ImagePath"
 * extra. LoadCreationImages scans a folder on external storage named after the app_name string,
 * then attaches the pager adapter and jumps to Utills.position. Page changes store the selected
 * file path in the static Utills.viewUri. The share and delete buttons act on that value, so they
 * use whatever it held before the first page change.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

public class SAINBTOKSLEEM_ViewImageActivity extends Activity {

    ImageView imgView,btnShare;
    ImageView btnBack;
    ImageView btnDelete;
    Bitmap bitmap;
    String imgPath;
    ViewPager pager;
    SAINBTOKSLEEM_MyCreationPagerAdapter pagerAdapter;
    TextView txtCurrentImage,txtTotalImage;


    /**
     * Full paths of the .jpg files, sorted. The list index equals the pager position. The
     * background task assigns it, and only the adapter and onPageSelected read it after the
     * adapter is attached.
     */
    ArrayList<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_view_image);

        pager = findViewById(R.id.viewpager);

        imgPath = getIntent().getStringExtra("ImagePath");

        bitmap = BitmapFactory.decodeFile(imgPath);

        // copy returns a separate mutable ARGB_8888 bitmap, unlike the result of decodeFile.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        btnBack = findViewById(R.id.btnBack);
        btnShare = findViewById(R.id.btnShare);
        btnDelete = findViewById(R.id.btnDelete);
        txtCurrentImage = findViewById(R.id.txtCurImgage);
        txtTotalImage = findViewById(R.id.txtTotalImgage);
        // Scanning the folder runs off the main thread. The pager gets no adapter until
        // onPostExecute, so no page can be selected before imgList exists.
        new LoadCreationImages().execute();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The path is stored as a Uri, and toString gives back the same path string. For
                // example, "/storage/emulated/0/Folder/b.jpg" round-trips unchanged, which is what
                // lets the share and delete handlers rebuild a File from it.
                Utills.viewUri= Uri.parse(imgList.get(position));
                // Converts the zero-based position to a one-based counter: position 0 shows "1".
                txtCurrentImage.setText(""+(position+1));
            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no page has set Utills.viewUri yet and it is still null, the tap does
                // nothing.
                if(Utills.viewUri!=null) {
                    File photo = new File(Utills.viewUri.toString());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The authority string must match a FileProvider declared in the manifest, and
                    // the file must lie under one of its configured paths. Otherwise getUriForFile
                    // throws IllegalArgumentException.
                    Uri path= FileProvider.getUriForFile(SAINBTOKSLEEM_ViewImageActivity.this,"vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.provider",photo);
                    sendIntent.setType("image/jpeg");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                    startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(SAINBTOKSLEEM_ViewImageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so only the Yes or No buttons close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.sainbtoksleem_popup_delete);
                ImageView btnYes = dialog.findViewById(R.id.btnYes);
                ImageView btnNo = dialog.findViewById(R.id.btnNo);
                btnYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        File f = null;
                        // When viewUri is null, nothing is deleted, no navigation happens, and the
                        // dialog is just dismissed.
                        if(Utills.viewUri!=null) {
                            f = new File(Utills.viewUri.toString());

                            if (f.exists()) {

                                f.delete();

                            }

                            Intent intent = new Intent(SAINBTOKSLEEM_ViewImageActivity.this, SAINBTOKSLEEM_MyCreationActivity.class);
                            // NEW_TASK with CLEAR_TASK discards the current task, so the creation
                            // list starts fresh and Back cannot return to a pager that still lists
                            // the deleted file.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                        // This still runs after finish(), because finish only schedules the
                        // activity's destruction and the rest of the handler completes.
                        if (f != null) {
                            // let the media store drop the deleted image
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{f.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                            // A second, broadcast-based media scan request for the same path.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(f.toString())));
                        }
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Back opens the creation list explicitly instead of just popping this activity. Unlike the
     * delete path, it sets no task-clearing flags.
     */
    public void onBackPressed() {
        Intent intent = new Intent(SAINBTOKSLEEM_ViewImageActivity.this, SAINBTOKSLEEM_MyCreationActivity.class);
        startActivity(intent);
        finish();
    }

    class LoadCreationImages extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Builds a path such as "<external storage>/<app_name>". The folder name therefore
            // changes if the app_name string resource changes.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

            imgList = new ArrayList<>();
            File dir = new File(path);
            // If the folder is missing, imgList stays empty, the pager shows no pages, and the
            // total reads "0".
            if (dir.exists()) {
                String[] list = dir.list();
                for (String file : list) {
                    File current = new File(dir.getPath(), file);
                    // The suffix test is case-sensitive: "a.jpg" is kept, "a.JPG" and "a.jpeg" are
                    // skipped.
                    if (current.getName().endsWith("jpg")) {
                        imgList.add(current.getPath());
                    }
                }
                // Sorts full paths in descending string order, so ".../b.jpg" comes before
                // ".../a.jpg".
                Collections.sort(imgList, Collections.reverseOrder());
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            pagerAdapter = new SAINBTOKSLEEM_MyCreationPagerAdapter(SAINBTOKSLEEM_ViewImageActivity.this, imgList);

            pager.setAdapter(pagerAdapter);
            // Opens at the index stored in Utills.position, which must index imgList in this same
            // descending order to show the intended image.
            pager.setCurrentItem(Utills.position);
            txtCurrentImage.setText(""+(Utills.position+1));
            txtTotalImage.setText(""+imgList.size());

        }

    }


}
