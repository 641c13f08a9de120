/*
 * Shows the editor's current bitmap in a GPU image view under a row of thumbnail tabs, and applies
 * the filter that matches the tapped tab's position. Input and output both travel through static
 * fields rather than intent extras: EditActivity.bmpMain is read once at creation, so it has to be
 * set before this screen starts, and bmpFiltered is written only when OK captures the view.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.filter.echo.FilterHelper;

/**
 * Filter screen for the editor: shows EditActivity.bmpMain with the filter of the chosen tab.
 * OK leaves the filtered image in bmpFiltered and finishes with RESULT_OK; cancel finishes
 * without a result.
 */
public class SAINBTOKSLEEM_FilterActivity extends Activity {

    /**
     * Read by the editor when this screen finishes with RESULT_OK.
     */
    public static Bitmap bmpFiltered;

    GPUImageView imageFilter;
    TabLayout tabFilter;
    ImageView btnOK, btnCancle;

    /**
     * One thumbnail per filter; the array length sets the tab count, so FilterHelper.getFilter is
     * asked only for positions 0 to 17.
     */
    private int[] IMGFILTER = new int[]{R.drawable.style_filter1, R.drawable.style_filter2,
            R.drawable.style_filter3, R.drawable.style_filter4, R.drawable.style_filter5,
            R.drawable.style_filter6, R.drawable.style_filter7, R.drawable.style_filter8,
            R.drawable.style_filter9, R.drawable.style_filter10, R.drawable.style_filter11,
            R.drawable.style_filter12, R.drawable.style_filter13, R.drawable.style_filter14,
            R.drawable.style_filter15, R.drawable.style_filter16, R.drawable.style_filter17,
            R.drawable.style_filter18};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sainbtoksleem_layout_filterdialog);

        imageFilter = findViewById(R.id.imageFilter);
        // The source image is handed over before any filter exists, so the view first renders it
        // unfiltered.
        imageFilter.setImage(SAINBTOKSLEEM_EditActivity.bmpMain);

        // One tab per thumbnail; the tab position is the FilterHelper index. The first tab is
        // the original, shown until another tab is chosen.
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        tabFilter = findViewById(R.id.tabFilter);
        for (int i = 0; i < IMGFILTER.length; i++) {
            View viewTab = View.inflate(this, R.layout.sainbtoksleem_custom_tab_style, null);
            RelativeLayout relativeLayout = viewTab.findViewById(R.id.tab);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(IMGFILTER[i]);
            relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(size, size));
            tabFilter.addTab(tabFilter.newTab().setCustomView(viewTab));
        }
        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new filter is built from the position on every selection, replacing the
                // previous one rather than stacking on it.
                imageFilter.setFilter(FilterHelper.getFilter(SAINBTOKSLEEM_FilterActivity.this, tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btnOK = findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // capture renders the filtered image into a fresh bitmap; if it is
                    // interrupted, the handler returns, and the screen stays open with no result
                    // and bmpFiltered unchanged.
                    bmpFiltered = imageFilter.capture();
                } catch (InterruptedException e) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });

        btnCancle = findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never touches bmpFiltered, so it still holds whatever an earlier OK left
                // there.
                finish();
            }
        });
    }
}
