/*
 * Supplies one circular colour swatch for each int in the given colour array, for an AdapterView
 * such as a grid or list. Each cell is a padded RelativeLayout holding a circle-shaped ImageView
 * tinted with the colour, with a second, empty ImageView of the same size stacked on top.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

public class SAINBTOKSLEEM_BgColorListAdapter extends BaseAdapter {

    Context mContext = null;
    int id;
    int colorSize;
    int[] dialogColors;

    public SAINBTOKSLEEM_BgColorListAdapter(Context mContext, int[] dialog_color, int id) {

        this.mContext = mContext;
        this.dialogColors = dialog_color;
        this.id = id;
        // The swatch side length in pixels, taken once from Utills.dip2px for 30 and reused for
        // both image views in every cell.
        colorSize = Utills.dip2px(mContext, 30);
    }

    @Override
    public int getCount() {
        return dialogColors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour boxed as an Integer; getView unboxes it with a cast.
        return dialogColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh cell and the views are never
        // recycled.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout child = new RelativeLayout(mContext);
        child.setLayoutParams(params);
        // Padding is in raw pixels, not dp, so the gap around a swatch looks smaller on denser
        // screens.
        child.setPadding(10, 10, 10, 10);

        ImageView colorIMG = new ImageView(mContext);
        ImageView selectIMG = new ImageView(mContext);

        int color = (Integer) getItem(position);

        // The resource must be a shape drawable, or the cast to GradientDrawable throws. mutate
        // gives each cell its own state, so setColor does not recolour the other cells.
        Drawable shapeDrawable = mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();
        ((GradientDrawable) shapeDrawable).setColor(color);

        // setBackground exists only from API 16; older devices take the deprecated
        // setBackgroundDrawable, which does the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            colorIMG.setBackground(shapeDrawable);
        } else {
            colorIMG.setBackgroundDrawable(shapeDrawable);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                colorSize, colorSize);

        colorIMG.setLayoutParams(layoutParams);
        selectIMG.setScaleType(ImageView.ScaleType.CENTER);
        selectIMG.setLayoutParams(layoutParams);

        child.addView(colorIMG);
        // Added second with no placement rules, selectIMG sits over the colour circle at the same
        // top-left corner and draws above it.
        child.addView(selectIMG);

        return child;
    }

}
