/*
 * Lets the user crop the bitmap held in SAINBTOKSLEEM_EditActivity.bmpMain. onCreate sizes the
 * controls against a 1080x1920 reference screen, shows a blocking progress dialog and posts a
 * resize task for half a second later. That task reads bmpMain into the static crop, fits it to
 * the crop view with bitmapResize and shows it. The rotate buttons replace crop with a rotated
 * bitmap, the ten ratio buttons set aspect ratios, and Done puts the cropped result in the static
 * cropBitmap and finishes with RESULT_OK.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.theartofdev.edmodo.cropper.CropImageView;

@SuppressWarnings("deprecation")
public class SAINBTOKSLEEM_Crop_ImageActivity extends Activity {
   CropImageView crop_img;
   /**
    * Static, so both outlive this activity: cropBitmap holds the result of Done, and crop is the
    * working bitmap that is shown and rotated.
    */
   public static Bitmap cropBitmap, crop;

    /**
     * Screen size in pixels, used to scale every control size from the 1080x1920 reference.
     */
    int screenwidth, screenheight;
    RelativeLayout relative_ratio;
    LinearLayout relative_free;
    DisplayMetrics metrics;
    ProgressDialog pd;
    Handler h;
    ImageView img_back, img_done, btn_ratio, btn_free, btn_rotate_left, btn_rotate_right;
    /**
     * Each of btn_1 to btn_10 sets one fixed crop aspect ratio.
     */
    ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sainbtoksleem_activity_crop_image);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        relative_free = findViewById(R.id.layout_free);
        relative_ratio = findViewById(R.id.layout_ratio);

        img_back = findViewById(R.id.img_back);
        img_done = findViewById(R.id.img_done);
        crop_img = findViewById(R.id.crop_image);
        btn_ratio = findViewById(R.id.img_ratio);
        btn_free = findViewById(R.id.img_free);

        btn_rotate_left = findViewById(R.id.btn_rotate_left);
        btn_rotate_right = findViewById(R.id.btn_rotate_right);

        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);
        btn_5 = findViewById(R.id.btn_5);
        btn_6 = findViewById(R.id.btn_6);
        btn_7 = findViewById(R.id.btn_7);
        btn_8 = findViewById(R.id.btn_8);
        btn_9 = findViewById(R.id.btn_9);
        btn_10 = findViewById(R.id.btn_10);

        pd=new ProgressDialog(SAINBTOKSLEEM_Crop_ImageActivity.this);
        pd.setMessage("Please Wait");
        pd.setCancelable(false);
        pd.show();

        h=new Handler();
        // The 500 ms delay lets crop_img get laid out first, so bitmapResize reads its real size
        // rather than zero. The progress dialog covers the wait and is dismissed in resize.run().
        h.postDelayed(new resize(), 500);

        LayoutParams layoutParams=(LayoutParams)relative_ratio.getLayoutParams();
        // Sizes scale from the 1080x1920 reference, multiplying before dividing to keep integer
        // precision: on a 720x1280 screen the bar is 720 wide and 1280*126/1920 = 84 px tall.
        layoutParams.width=screenwidth*1080/1080;
        layoutParams.height=screenheight*126/1920;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relative_ratio.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Back icon target of 75x75 at reference scale.
        lp.width = screenwidth * 75 / 1080;
        lp.height = screenheight * 75 / 1920;

        // One params object is shared by all ten ratio buttons, so they all get the same size:
        // 164x80 at reference scale, or 109x53 on a 720x1280 screen after integer truncation.
        LinearLayout.LayoutParams lp_2 = (LinearLayout.LayoutParams) btn_1.getLayoutParams();
        lp_2.width = screenwidth * 164 / 1080;
        lp_2.height = screenheight * 80 / 1920;

        btn_1.setLayoutParams(lp_2);
        btn_2.setLayoutParams(lp_2);
        btn_3.setLayoutParams(lp_2);
        btn_4.setLayoutParams(lp_2);
        btn_5.setLayoutParams(lp_2);
        btn_6.setLayoutParams(lp_2);
        btn_7.setLayoutParams(lp_2);
        btn_8.setLayoutParams(lp_2);
        btn_9.setLayoutParams(lp_2);
        btn_10.setLayoutParams(lp_2);

        // Shared by both rotate buttons: 240x150 at reference scale, or 160x100 on a 720x1280
        // screen.
        LinearLayout.LayoutParams lp_rotate = (LinearLayout.LayoutParams) btn_rotate_right.getLayoutParams();
        lp_rotate.width = screenwidth * 240 / 1080;
        lp_rotate.height = screenheight * 150 / 1920;

        btn_rotate_right.setLayoutParams(lp_rotate);
        btn_rotate_left.setLayoutParams(lp_rotate);

        LinearLayout.LayoutParams lp_3 = (LinearLayout.LayoutParams) btn_free.getLayoutParams();
        // Free and ratio tabs share this 228x102 reference size.
        lp_3.width = screenwidth * 228 / 1080;
        lp_3.height = screenheight * 102 / 1920;

        btn_free.setLayoutParams(lp_3);
        btn_ratio.setLayoutParams(lp_3);

        img_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the edit screen again instead of only popping back to it.
                startActivity(new Intent(SAINBTOKSLEEM_Crop_ImageActivity.this, SAINBTOKSLEEM_EditActivity.class));
                finish();
            }
        });

        img_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the crop view returns null, the method returns early: no result is set and
                // the activity stays open.
                cropBitmap = crop_img.getCroppedImage();
                if (cropBitmap == null)
                    return;

                // The cropped image is passed back through the static cropBitmap, not through
                // Intent extras.
                setResult(RESULT_OK);
                finish();
            }
        });

        btn_ratio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only swaps the visible panel and the tab icons; the crop window's ratio changes
                // only when one of btn_1 to btn_10 is tapped.
                relative_free.setVisibility(View.GONE);
                relative_ratio.setVisibility(View.VISIBLE);

                btn_ratio.setImageResource(R.drawable.btn_ratio_press);
                btn_free.setImageResource(R.drawable.btn_free_unpress);
            }
        });

        btn_free.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the fixed ratio so the crop window can be dragged to any shape.
                crop_img.setFixedAspectRatio(false);

                btn_ratio.setImageResource(R.drawable.btn_ratio_unpress);
                btn_free.setImageResource(R.drawable.btn_free_press);

                relative_free.setVisibility(View.VISIBLE);
                relative_ratio.setVisibility(View.GONE);
            }
        });

        btn_rotate_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Matrix m = new Matrix();
                // Rotating by -90 degrees turns the image counterclockwise; createBitmap with this
                // matrix swaps width and height, so 600x400 becomes 400x600, and the filter flag
                // smooths the result.
                m.postRotate(-90);
                crop = Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), m, true);
                crop_img.setImageBitmap(crop);
            }
        });

        btn_rotate_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Matrix m = new Matrix();
                // On an identity matrix, preRotate and postRotate give the same result: a 90
                // degree clockwise turn.
                m.preRotate(90);
                crop = Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), m, true);
                crop_img.setImageBitmap(crop);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Square crop window.
                crop_img.setAspectRatio(1, 1);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(2, 3);
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(3, 4);
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(4, 3);
            }
        });

        btn_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 4:6 gives the same shape as the 2:3 of btn_2.
                crop_img.setAspectRatio(4, 6);
            }
        });

        btn_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 6:4 gives the same landscape shape as 3:2.
                crop_img.setAspectRatio(6, 4);
            }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(7, 8);
            }
        });

        btn_8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(8, 7);
            }
        });

        btn_9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(9, 16);
            }
        });

        btn_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop_img.setAspectRatio(16, 9);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity; the edit screen is then started explicitly.
        super.onBackPressed();
        startActivity(new Intent(SAINBTOKSLEEM_Crop_ImageActivity.this, SAINBTOKSLEEM_EditActivity.class));
        finish();
    }

    // Scales the bitmap to fit inside the crop view while keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap b){
        // The crop view's current size in pixels; it is the box the bitmap must fit inside.
        int w1=crop_img.getWidth();
        int h1=crop_img.getHeight();

        int w=b.getWidth();
        int h=b.getHeight();
        // Landscape or square bitmaps fit by width first. In a 1000x1200 view, a 2000x1500 bitmap
        // gives h2 = 1500*1000/2000 = 750, which fits, so the result is 1000x750. In a 1000x600
        // view, 750 is too tall, so w1 = 1000*600/750 = 800 and the result is 800x600.
        if(w>=h){
            int h2=(h*w1)/w;
            if(h2>h1){
                w1=(w1*(h1))/h2;
            }else{
                h1=h2;
            }
        }else{
            // Portrait bitmaps work the same way with the axes swapped: fit by height, then shrink
            // the height if the scaled width overflows.
            int w2=(w*h1)/h;
            if(w2>w1){
                h1=(h1*(w1))/w2;
            }else{
                w1=w2;
            }
        }
        return Bitmap.createScaledBitmap(b, w1, h1, true);
    }

    /**
     * Posted from onCreate through the handler, so it runs on the main thread after the crop view
     * has been laid out.
     */
    public class resize implements Runnable {

        @Override
        public void run() {

            // bmpMain must already be set by the edit screen before this runs.
            crop = SAINBTOKSLEEM_EditActivity.bmpMain;

            crop = bitmapResize(crop);

            // The dialog stays up until the resized bitmap is ready.
            pd.dismiss();

            // Sizing the view to the exact bitmap size keeps the crop view's bounds on the image,
            // with no empty margins around it.
            android.widget.RelativeLayout.LayoutParams crop_Params=(LayoutParams)crop_img.getLayoutParams();
            crop_Params.width=crop.getWidth();
            crop_Params.height=crop.getHeight();
            crop_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            crop_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
            crop_img.setLayoutParams(crop_Params);
            crop_img.setImageBitmap(crop);

        }

    }

}
