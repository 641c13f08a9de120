package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.emoticondialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

/**
 * Grid of drawables for the emoticon dialog, one cell per id.
 */
public class ImageGridAdapter extends BaseAdapter {

    private int[] listImage;
    private LayoutInflater inflater;

    public ImageGridAdapter(Activity mActivity, int[] listImage) {
        this.listImage = listImage;
        this.inflater = LayoutInflater.from(mActivity);
    }

    /**
     * Replaces the id array; the caller then calls notifyDataSetChanged.
     */
    public ImageGridAdapter setListEmoticonAdapter(int[] listImage) {
        this.listImage = listImage;
        return this;
    }

    @Override
    public int getCount() {
        return listImage.length;
    }

    @Override
    public Object getItem(int position) {
        return listImage[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sainbtoksleem_resource_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image_display)).setImageResource(listImage[position]);
        return convertView;
    }
}
