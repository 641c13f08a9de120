/*
 * Backs a grid of saved image paths with square, centre-cropped cells. Universal Image Loader
 * loads each cell, and a tap opens the viewer. Before starting the viewer, the tap records the
 * index and URI in the shared Utills fields that the viewer pages from.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

/**
 * Grid cells of the saved images. A tap opens the viewer on that image.
 */
public class SAINBTOKSLEEM_GalleryImageAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<String> imgList;
    ImageLoader imageLoader;

    public SAINBTOKSLEEM_GalleryImageAdapter(Activity activity, ArrayList<String> imgList, ImageLoader imageLoader) {
        this.activity = activity;
        this.imgList = imgList;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay valid only while the list order does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New cells are built only when there is nothing to recycle; a recycled cell keeps its
        // size and scale type and gets a new image.
        if (convertView == null) {
            // Square cells, a third of the screen width, to match the grid's three columns.
            int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // The list holds plain file paths, and the loader takes a URI, hence the file scheme
        // prefix.
        imageLoader.displayImage("file://" + imgList.get(position), imageView);

        // The listener is set again on every bind, so a recycled cell opens the position it now
        // shows, not the one it was built for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer pages through the same sorted list, so position indexes it. viewUri
                // is set here because onPageSelected does not run for the first page shown.
                Utills.position = position;
                Utills.viewUri = Uri.parse(imgList.get(position));
                Intent intent = new Intent(activity, SAINBTOKSLEEM_ViewImageActivity.class);
                intent.putExtra("ImagePath", imgList.get(position));
                activity.startActivity(intent);
            }
        });
        return imageView;
    }
}
