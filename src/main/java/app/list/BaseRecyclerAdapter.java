package app.list;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Recycler adapter that keeps the positions of the selected rows.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holds positions, not items; nothing here shifts them when rows are inserted or removed.
     */
    public final Set<Integer> selected = new HashSet<Integer>();
}
