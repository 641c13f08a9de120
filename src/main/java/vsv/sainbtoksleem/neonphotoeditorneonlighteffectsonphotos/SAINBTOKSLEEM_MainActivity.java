/*
 * Serves as the start screen, where the buttons open the camera, the image picker (once for
 * editing and once for instant sharing), the collage gallery and the saved-creations list. Camera
 * and picker results come back through onActivityResult, which tells them apart by request code.
 * It passes the image on through static fields (Utills.Mainbitmap, Utills.selectedImageUri,
 * selectedImageUri) rather than intent extras. The camera writes its photo to the temp.jpg file
 * held in mFileTemp, so onCreate must set that field before the camera button builds its
 * FileProvider URI.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.GalleryActivity;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.AdjustBitmap;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

public class SAINBTOKSLEEM_MainActivity extends Activity {
    TextView btnCamera;
    TextView btnGallery;
    TextView btnCollage;
     TextView btnMyCreation;
    /**
     * Last URI picked in the gallery or instant-share flow, public and static so code outside this
     * activity instance can read it.
     */
    public static Uri selectedImageUri;
    /**
     * Screen size in pixels, read once in onCreate and later passed as the decode bounds for the
     * camera photo.
     */
    int screenWidth;
    int screenHeight;
    /**
     * File the camera app writes its photo to: temp.jpg at the external storage root when it is
     * mounted, otherwise in the app's internal files directory.
     */
    public static File mFileTemp;
    /**
     * Request codes that onActivityResult compares against to choose the branch for each returning
     * request.
     */
    public int CAMERA_CODE = 101, GALLERY_CODE = 201, INSTANT_CODE = 301;
    TextView btnInstantShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_main);
        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Picks where temp.jpg lives; onActivityResult repeats the same check so both agree on the
        // path.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    "temp.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }
        // Installs a VM policy built with no detections enabled, replacing any earlier one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // disableDeathOnFileUriExposure is not public API, so it is reached by reflection;
                // if the lookup or call fails, the exception is only printed and startup goes on.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                        .invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnCamera = findViewById(R.id.btnCamera);
        btnGallery = findViewById(R.id.btnGallery);
          btnCollage = findViewById(R.id.btnCollage);
        btnInstantShare = findViewById(R.id.btnInstantShare);
        btnMyCreation = findViewById(R.id.btnMyCreation);

        btnCamera.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output target is a content URI for mFileTemp, built with the authority
                    // package name + ".provider", so the camera app writes the full-size photo
                    // there.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SAINBTOKSLEEM_MainActivity.this
                            ,getApplicationContext().getPackageName()+".provider",mFileTemp));
                // On these versions the grant flags apply only to the intent's data and clip data,
                // not extras, so the output URI is also attached as ClipData to be covered.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setClipData(ClipData.newRawUri("",FileProvider.getUriForFile(SAINBTOKSLEEM_MainActivity.this
                            ,getApplicationContext().getPackageName()+".provider",mFileTemp)));
                }
                // The grants let the receiving camera app write to, and read, the content URI.
                intent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent,
                        CAMERA_CODE);
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                // Cleared before each pick so the shared flag does not carry over from an earlier
                // flow.
                Utills.isFromGallery = false;
                startActivityForResult(photoPickerIntent, GALLERY_CODE);
            }
        });

        btnCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SAINBTOKSLEEM_MainActivity.this, GalleryActivity.class);
                in.putExtra("scrap_book", false);
                startActivity(in);
            }
        });
        btnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ins = new Intent(SAINBTOKSLEEM_MainActivity.this, SAINBTOKSLEEM_MyCreationActivity.class);
                startActivity(ins);
            }
        });
        btnInstantShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                Utills.isFromGallery = false;
                // Same picker as the gallery button, but INSTANT_CODE routes the result to the
                // instant-share branch.
                startActivityForResult(photoPickerIntent, INSTANT_CODE);
            }
        });
    }

    /**
     * Only RESULT_OK is handled; a cancelled request does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = null;
        if (requestCode == CAMERA_CODE
                && resultCode == Activity.RESULT_OK) {

            // Clears any URI left from an earlier gallery pick, since this image comes from the
            // camera file.
            Utills.selectedImageUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            // Decodes temp.jpg with the screen height and width captured in onCreate, then
            // corrects its orientation using the same file.
            Bitmap uncBitmap = AdjustBitmap.decodeFile(mFileTemp,screenHeight, screenWidth);
            Bitmap adjustedBitmap = AdjustBitmap.adjustImageOrientation(mFileTemp, uncBitmap);
            // A mutable ARGB_8888 copy goes into the static Utills.Mainbitmap, where the edit
            // screen is expected to pick it up; the intent itself only carries isFromMain.
            Utills.Mainbitmap = adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Intent newIntent = new Intent(SAINBTOKSLEEM_MainActivity.this, SAINBTOKSLEEM_EditActivity.class);
            newIntent.putExtra("isFromMain", true);
            startActivity(newIntent);
        }

        if (requestCode == GALLERY_CODE
                && resultCode == Activity.RESULT_OK) {

            selectedImageUri = data.getData();
            Utills.selectedImageUri = selectedImageUri;
            try {
                // If loading fails, a toast is shown and the method returns before the edit screen
                // starts.
                bm = useImage(selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.strloadFail, Toast.LENGTH_LONG).show();
                return;
            }
            Utills.Mainbitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            // Scales so the longer side becomes 1800 px, which also enlarges images smaller than
            // that.
            Utills.Mainbitmap = getResizedBitmap(Utills.Mainbitmap,1800);
            Intent newIntent = new Intent(SAINBTOKSLEEM_MainActivity.this, SAINBTOKSLEEM_EditActivity.class);
            newIntent.putExtra("isFromMain", true);
            startActivity(newIntent);
        }

        if (requestCode == INSTANT_CODE
                && resultCode == Activity.RESULT_OK) {
            // Only the URI is stored here; no bitmap is decoded and Utills.selectedImageUri is
            // left unchanged.
            selectedImageUri = data.getData();
            Intent newIntent = new Intent(this, SAINBTOKSLEEM_InstantShareActivity.class);
            newIntent.putExtra("isFromMain", true);
            startActivity(newIntent);
        }

    }

    /**
     * Despite its name, newHeight is the target for the longer side, and the aspect ratio is kept.
     * For example, with newHeight 1800, a 4000x3000 image (ratio 1.333) becomes 1800x1350 and a
     * 3000x4000 image (ratio 0.75) becomes 1350x1800. A square image takes the else branch and
     * becomes 1800x1800.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = newHeight;

        float aspectRatio = width / (float) height;

        if (aspectRatio>1){
            newWidth = newHeight;
            newHeight =(int)(newWidth/aspectRatio);
        }else {
            newWidth = (int)(newHeight*aspectRatio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Decodes the whole image behind the URI through the content resolver; read failures surface
     * as IOException to the caller.
     */
    public Bitmap useImage(Uri selectedImage) throws IOException {
        return MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
    }

}
