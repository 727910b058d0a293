/*
 * Lists received push messages in a RecyclerView. The list is kept by reference, not copied, so
 * removals made through ListPushesFragment.DeleteItems change what this adapter reports. Each
 * PushViewHolder gets the fragment manager, the preferences and the fragment so it can act on its
 * row.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Adapters;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListPushesFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder.PushViewHolder;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;

public class PushesAdapter extends RecyclerView.Adapter<PushViewHolder> {
    private final List<PushRecived> pushes;
    private final FragmentManager supportFragmentManager;
    private final SharedPreferences prefs;
    private final ListPushesFragment frag;

    public PushesAdapter(List<PushRecived> listado, FragmentManager manager, SharedPreferences preferences, ListPushesFragment fragment) {
        pushes = listado;
        supportFragmentManager = manager;
        prefs = preferences;
        frag = fragment;
    }

    @Override
    public PushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itempush,parent,false);
        return new PushViewHolder(item,supportFragmentManager,prefs,frag);
    }

    @Override
    public void onBindViewHolder(PushViewHolder holder, int position) {
        // Binds by position against the same list whose size getItemCount returns, so both always
        // see the list in the same state.
        holder.onBinding(pushes.get(position),position);
    }



    @Override
    public int getItemCount() {
        // An empty list gives zero rows. ListPushesFragment does not attach this adapter in that
        // case.
        return pushes.size();
    }
}
