/*
 * Pages through saved image paths, creating one ImageView per page as the pager asks for it. Each
 * page's view is also its key, and the view is removed from the container when the page is
 * dropped.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One page per saved image path, each a full-page ImageView.
 */
public class SAINBTOKSLEEM_MyCreationPagerAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<String> imgList;

    public SAINBTOKSLEEM_MyCreationPagerAdapter(Activity activity, ArrayList<String> imgList) {
        this.activity = activity;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The file is decoded at full size every time the pager creates the page; a file that
        // cannot be decoded yields null and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imgList.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
