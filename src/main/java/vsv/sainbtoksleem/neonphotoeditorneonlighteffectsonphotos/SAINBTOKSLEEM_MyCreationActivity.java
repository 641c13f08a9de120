/*
 * Lists the saved images in a folder named after the app on external storage and shows them in a
 * grid. onCreate first sets up the shared Universal Image Loader instance and then starts
 * LoadCreationImages. That task scans the folder on a background thread and fills imgList. Back on
 * the UI thread, it builds the adapter from imgList and imgLodr, so initImageLoader must run
 * before the task finishes.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SAINBTOKSLEEM_MyCreationActivity extends Activity {

    GridView gvCreationList;
    /**
     * Full paths of the found images, replaced with a new list on each scan.
     */
    ArrayList<String> imgList;
    ImageLoader imgLodr;
    ImageView btn_back;
    /**
     * Created only after the scan finishes; null until then.
     */
    public SAINBTOKSLEEM_GalleryImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_my_creation);
        initImageLoader();
        gvCreationList = findViewById(R.id.gvCreationImages);
        LoadCreationImages lcr = new LoadCreationImages();
        lcr.execute();
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets the process-wide ImageLoader singleton: images are cached in memory and on disc,
     * decoded as RGB_565 (2 bytes per pixel instead of 4) and faded in over 100 ms. The weak
     * memory cache lets the garbage collector reclaim cached bitmaps under memory pressure.
     */
    private void initImageLoader() {
        Log.d("test", "init image loader");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100))
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imgLodr = ImageLoader.getInstance();
        imgLodr.init(config);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }



    /**
     * Scans the creations folder off the UI thread, showing a progress dialog while it runs.
     */
    class LoadCreationImages extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            // No dialog is shown if the activity is already finishing; pd then stays null, which
            // onPostExecute checks for.
            if (!SAINBTOKSLEEM_MyCreationActivity.this.isFinishing()) {
                pd = new ProgressDialog(SAINBTOKSLEEM_MyCreationActivity.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Folder path is the external storage root plus the app_name string.
            String imagesDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
            imgList = new ArrayList<String>();

            File f = new File(imagesDir);
            if (f.exists()) {
                // Keeps every name ending in "jpg"; for example, "a.jpg" is kept but "a.jpeg" is
                // not, and the check is case-sensitive.
                for (String name : f.list()) {
                    File file = new File(f.getPath() + "/" + name);
                    if (file.getName().endsWith(("jpg"))) {
                        imgList.add(file.getPath());
                    }
                }
                // Reverse lexicographic order of the full path, so ".../b.jpg" comes before
                // ".../a.jpg". If the folder is missing, the list stays empty and the grid shows
                // nothing.
                Collections.sort(imgList, Collections.<String>reverseOrder());
            }
            // Always returns true, and onPostExecute does not use the result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismisses the dialog only if one was created and is still showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            adapter = new SAINBTOKSLEEM_GalleryImageAdapter(SAINBTOKSLEEM_MyCreationActivity.this, imgList, imgLodr);
            gvCreationList.setAdapter(adapter);
        }
    }
}
