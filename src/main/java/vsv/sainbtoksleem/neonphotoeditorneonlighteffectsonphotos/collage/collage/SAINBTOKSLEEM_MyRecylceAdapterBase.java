/*
 * A do-nothing RecyclerView adapter base that reports zero items, binds nothing and creates null
 * holders. A subclass must override these for any row to show.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.collage;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SAINBTOKSLEEM_MyRecylceAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }
}
