/*
 * Shows the shopping lists (Compra) held in a ResponseCompra, one ItemListCompraViewHolder per
 * row. Each holder gets this adapter, the fragment manager, the session user and the owning
 * fragment, so row actions can use them. getItem gives direct access to an entry by its position
 * in the list.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder.ItemListCompraViewHolder;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

public class ListadosAdapter extends RecyclerView.Adapter<ItemListCompraViewHolder> {
    /**
     * The constructor replaces this default instance, so the list shown is always the one passed
     * in.
     */
    public ResponseCompra listado = new ResponseCompra();
    private final FragmentManager fm;
    private final Fragment frag;
    private final Usuario ses;
    public Activity activity;
    public SharedPreferences prefs;

    public ListadosAdapter(ResponseCompra resp, FragmentManager manager, Usuario usuario, Fragment fragment) {
        listado = resp;
        fm = manager;
        frag = fragment;
        ses = usuario;
        // Building the adapter resets the status of the caller's response to a new observable
        // holding false.
        listado.setStatus(new ObservableField<>(false));
    }

    @Override
    public ItemListCompraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcompra,parent,false);
        return new ItemListCompraViewHolder(item,this,fm, ses,frag);
    }

    @Override
    public void onBindViewHolder(ItemListCompraViewHolder holder, int position) {
        Compra item = listado.getList().get(position);
        holder.onBinding(item,position);
    }

    @Override
    public int getItemCount() {
        return listado.getList().size();
    }

    /**
     * The argument is used as a list position, not as an identifier. A null Integer fails on
     * unboxing, and an index outside the list throws.
     */
    public Compra getItem(Integer id) {
        return listado.getList().get(id);
    }
}
