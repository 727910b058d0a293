/*
 * Holds a row view only, with no bound data and no listeners.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemPushes extends RecyclerView.ViewHolder {

    public ItemPushes(View itemView) {
        super(itemView);
    }
}
