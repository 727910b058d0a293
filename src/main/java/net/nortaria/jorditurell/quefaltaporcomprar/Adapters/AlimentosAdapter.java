/*
 * Binds the food items of a ResponseAlimentos into a RecyclerView, one AlimentosViewHolder per
 * row. Each holder is given this adapter, the fragment manager and the owning
 * ListadoAlimentosFragment, so that row actions can reach back to the list and the screen.
 * ChangeItem updates an entry in place, matching it by ID_Item.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Adapters;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder.AlimentosViewHolder;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseAlimentos;

/**
 * Adatador para la LIsta de Alimentos
 */

public class AlimentosAdapter extends RecyclerView.Adapter<AlimentosViewHolder> {
    /**
     * Kept by reference and public: getItemCount and onBindViewHolder read its list on every call,
     * so nothing is copied here.
     */
    public ResponseAlimentos listado;
    private final FragmentManager fm;
    private  final ListadoAlimentosFragment frag;

    public AlimentosAdapter(ResponseAlimentos list, FragmentManager manager, ListadoAlimentosFragment fragment) {
        listado = list;
        fm = manager;
        frag = fragment;
    }

    @Override
    public AlimentosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemaliemnto,parent,false);
        return new AlimentosViewHolder(item, this, fm,frag);
    }

    @Override
    public void onBindViewHolder(AlimentosViewHolder holder, int position) {
        // The position indexes the list directly and stays in range because getItemCount reports
        // the size of the same list.
        Alimentos item = listado.getList().get(position);
        holder.onBinding(item,position);
    }
    public void ChangeItem(Alimentos item){
        for (Alimentos ali: listado.getList()) {
            // Only the first entry with an equal ID_Item is updated, by setting its observable
            // name and quantity fields. An item whose ID is not in the list changes nothing.
            if(ali.getID_Item().get().equals(item.getID_Item().get())){
                ali.Nombre.set(item.getNombre().get());
                ali.Cantidad.set(item.getCantidad().get());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return listado.getList().size();
    }
}
