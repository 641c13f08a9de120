/*
 * Shows stickers in a RecyclerView, loading each item's FramePath into a cell through the
 * Universal Image Loader singleton. Each holder sizes its views in proportion to the screen and,
 * as part of construction, initialises the loader and stores it in the adapter's imageLoader
 * field. onBindViewHolder depends on that field being set, which holds because RecyclerView always
 * creates a holder before binding it. A tap records the index, rebinds all rows and passes the
 * index to the edit activity.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.SAINBTOKSLEEM_EditActivity;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.model.Sticker;

public class SAINBTOKSLEEM_Sticker_Adapter extends RecyclerView.Adapter<SAINBTOKSLEEM_Sticker_Adapter.MyViewHolder> {
    ArrayList<Sticker> list = new ArrayList<>();
    Context context;

    private ImageLoader imageLoader;
    DisplayImageOptions optsFull, optsThumb;

    /**
     * Index of the last tapped sticker, starting at 0.
     */
    int pos = 0;

    /**
     * Screen size in pixels, read once in the constructor and used to scale every holder.
     */
    int screenwidth, screenheight;
    DisplayMetrics metrics;

    public SAINBTOKSLEEM_Sticker_Adapter(Context c, ArrayList<Sticker> list) {
        metrics = c.getResources().getDisplayMetrics();
        this.context = c;
        this.list = list;
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sainbtoksleem_card_bike, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Sticker object = list.get(position);

        // optsFull applies no downscaling and decodes to ARGB_4444.
        imageLoader.displayImage(object.FramePath, holder.img, optsFull);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. It stays correct only while the
                // list is not reordered without a rebind, which notifyDataSetChanged then
                // triggers.
                pos = position;
                notifyDataSetChanged();
                ((SAINBTOKSLEEM_EditActivity) context).setSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relative;
        ImageView img, img1;


        public MyViewHolder(View itemView) {

            super(itemView);

            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);

            // sizes are scaled from a 1080x1920 reference layout
            relative = itemView.findViewById(R.id.relative);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // On a 720x1280 screen this gives 720*204/1080 = 136 wide and 1280*163/1920 = 108
            // high. Integer division drops the remainder, so the height is not 108.67.
            layoutParams.width = screenwidth * 204 / 1080;
            layoutParams.height = screenheight * 163 / 1920;
            relative.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The image is 8 pixels smaller in each direction than its container at the reference
            // size: 196x155 against 204x163.
            layoutParams1.width = screenwidth * 196 / 1080;
            layoutParams1.height = screenheight * 155 / 1920;
            img.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams2.width = screenwidth * 204 / 1080;
            layoutParams2.height = screenheight * 163 / 1920;
            img1.setLayoutParams(layoutParams2);

            // This runs once per created holder, so the options objects are rebuilt each time, and
            // imageLoader is assigned before any bind uses it.
            initImageLoader();
            imageLoader = ImageLoader.getInstance();
        }
    }

    /**
     * Builds two option sets. optsFull is used explicitly when binding. optsThumb becomes the
     * loader's default for any call made without options.
     */
    private void initImageLoader() {
        optsFull = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(0)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        optsThumb = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
