/*
 * Feeds the help list a fixed number of rows. The adapter holds no data, so each AyudaViewHolder
 * is filled from its position alone.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder.AyudaViewHolder;

public class Ayuda_Adapter extends RecyclerView.Adapter<AyudaViewHolder> {
    @Override
    public AyudaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemayuda,parent,false);
        return new AyudaViewHolder(item);
    }

    @Override
    public void onBindViewHolder(AyudaViewHolder holder, int position) {
        holder.onBinding(position);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so positions 0 to 8 are the only ones passed to onBinding.
        return 9;
    }
}
