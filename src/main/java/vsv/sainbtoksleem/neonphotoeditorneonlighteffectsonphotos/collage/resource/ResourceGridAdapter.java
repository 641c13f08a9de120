/*
 * Feeds a grid with images from an array of resource ids, one cell per id. getView reuses row
 * views through a tag-stored holder. It sizes each image view to a square of cellSize, centres it
 * and loads the resource with Glide. The array can be swapped after construction through
 * setListPatternAdapter.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

public class ResourceGridAdapter extends BaseAdapter {

    private static final String TAG = "ImageGridAdapter";

    private int cellSize;

    private Activity mActivity;
    private int[] listImage;
    private LayoutInflater inflater;

    /**
     * Assigned in each new holder's constructor, so it refers to the progress bar of the most
     * recently inflated row.
     */
    public ProgressBar mProgressBar;

    public ResourceGridAdapter(Activity mActivity, int[] listImage, int cellSize) {
        this.listImage = listImage;
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.cellSize = cellSize;
    }

    /**
     * Only replaces the array reference. The grid shows the new images only once the adapter is
     * notified or redrawn.
     */
    public ResourceGridAdapter setListPatternAdapter(int[] listImage) {
        this.listImage = listImage;
        return this;
    }

    @Override
    public int getCount() {
        // listImage must be non-null, or counting the cells throws.
        return listImage.length;
    }

    @Override
    public Object getItem(int position) {
        return listImage[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inner rather than static, so its constructor can write the outer mProgressBar field.
     */
    private class MyViewHolder {

        ImageView ivIcon;

        public MyViewHolder(View view) {
            ivIcon = view.findViewById(R.id.image_display);
            mProgressBar = view.findViewById(R.id.progressBar);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A fresh row is inflated only when no recycled view is offered. Otherwise the holder
        // stored in the tag avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sainbtoksleem_resource_item, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // The params are rebuilt on every call, so recycled views always get the current cellSize.
        // For example, a cellSize of 200 gives a 200 by 200 image centred in its RelativeLayout
        // parent.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.width = cellSize;
        relativeParams.height = cellSize;
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // setMargins takes pixels, so this is 5 px on each side, not scaled for screen density.
        int margin = 5;
        relativeParams.setMargins(margin, margin, margin, margin);
        mViewHolder.ivIcon.setLayoutParams(relativeParams);
        mViewHolder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the int as a resource id. DiskCacheStrategy.ALL caches both the original and
        // the resized image, so scrolling back to a cell does not decode it again.
        Glide.with(mActivity).load(listImage[position]).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.ivIcon);
        return convertView;
    }
}
