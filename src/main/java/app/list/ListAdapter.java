/*
 * Recycler adapter backed by a public item list; items must be assigned before the adapter is
 * counted.
 */
package app.list;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ListAdapter<VH extends RecyclerView.ViewHolder,T> extends BaseRecyclerAdapter<VH> implements AdapterMarker {

    public List<T> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
