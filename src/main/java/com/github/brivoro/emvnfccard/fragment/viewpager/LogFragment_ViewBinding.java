/*
 * Binds LogFragment's mRecyclerView to R.id.recycler_view in its layout and clears it again in
 * unbind. unbind must follow the constructor exactly once, because a second call throws
 * IllegalStateException.
 */
package com.github.brivoro.emvnfccard.fragment.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class LogFragment_ViewBinding implements Unbinder {

    private LogFragment target;

    @UiThread
    public LogFragment_ViewBinding(LogFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
