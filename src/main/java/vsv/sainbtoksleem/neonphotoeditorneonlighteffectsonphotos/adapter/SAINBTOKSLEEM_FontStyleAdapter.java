/*
 * Lists font names and renders each row in its own typeface, using a tagged ViewHolder so recycled
 * rows skip the view lookups. Row 0 always uses the system default typeface. Every other row loads
 * the asset path at the same index in Utills.fontFromAsset, so fontsName and that array must stay
 * aligned by index.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;
import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.utils.Utills;

public class SAINBTOKSLEEM_FontStyleAdapter extends BaseAdapter {
    Context mContext = null;

    ArrayList<String> fontsName;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    private LayoutInflater inflater;
    Typeface typeface;
    public SAINBTOKSLEEM_FontStyleAdapter(Context mContext, ArrayList<String> fontsName) {

        this.mContext = mContext;
        this.fontsName = fontsName;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontsName.size();
    }

    @Override
    public String getItem(int pos) {
        return fontsName.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.sainbtoksleem_font_item, null);
            holder = new ViewHolder();
            holder.txt_Mediumtext = convertView.findViewById(R.id.textlang);
            holder.rl = convertView.findViewById(R.id.rlLang);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if(position == 0){
            holder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
        } else {
            // A new Typeface is created from assets on every bind, with no caching. A missing
            // asset path at this index makes createFromAsset fail.
            typeface = Typeface.createFromAsset(mContext.getAssets(), Utills.fontFromAsset[position]);
            holder.txt_Mediumtext.setTypeface(typeface);
        }
        // The typeface is set before the text, and both are reset on every bind, so a recycled row
        // never keeps the previous row's font.
        holder.txt_Mediumtext.setText(fontsName.get(position));

        return convertView;
    }

    static class ViewHolder {
        protected TextView txt_Mediumtext;
        RelativeLayout rl;
        TextView txt_font;
    }
}
