/*
 * Shows the push messages handed to it, or a "no list" text when there are none. Load puts one
 * instance into R.id.container_push. The list arrives through the constructor and is kept by
 * reference, so it is shared with PushesAdapter. onResume decides which view is visible,
 * DeleteItems drops the entries of one list id, and onDestroy empties the static
 * RecivirPush.pushes list.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.PushesAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.Push.RecivirPush;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;

/**
 * Shows the list of received pushes
 */

public class ListPushesFragment extends Fragment {
    public static final String TAG = "ListPushesFragment";
    private static final String ListadoPushes="ListarPushes";
    private TextView nolist;
    private SharedPreferences prefs;

    private String mListado;
    private RecyclerView list;
    private List<PushRecived> pushes;
    private PushesAdapter adapter;
    private View view;

    /**
     * Used when the system recreates the fragment: it shows the shared RecivirPush.pushes list,
     * the one that Load is always given.
     */
    public ListPushesFragment() {
        this(RecivirPush.pushes);
    }

    /**
     * The pushes are stored directly rather than through the arguments Bundle, so they belong only
     * to this instance.
     */
    public ListPushesFragment(List<PushRecived> listado) {
        pushes = listado;
    }

    public static void Load(FragmentManager manager, List<PushRecived> listado) {

        // Same reuse rule as Ayuda_Fragment.Load and LoadPush: an existing hidden instance is
        // popped back to, and a visible one is kept.
        Fragment f = manager.findFragmentByTag(TAG);
        if (f != null) {
            if (!f.isVisible()) {
                manager.popBackStack(TAG, 0);
            }
        } else {

            FragmentTransaction tran = manager.beginTransaction();
            f = newInstance(listado);
            tran.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down).show(f);
            // Unlike the other Load methods, this replace is not added to the back stack.
            tran.replace(R.id.container_push, f, TAG);
            tran.commit();
        }
    }

    /**
     * Nueva Instancia con el listado de pushes
     * @param Listado pushes recibidos
     * @return Retorna la instancia del fragmento
     */
    public static ListPushesFragment newInstance(List<PushRecived> Listado) {
        ListPushesFragment fragment = new ListPushesFragment(Listado);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mListado = getArguments().getString(ListadoPushes);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_pushes,container,false);
        list = (RecyclerView)view.findViewById(R.id.pushes);
        nolist = (TextView)view.findViewById(R.id.nolist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preferences are fetched on every resume and passed through the adapter to each
        // PushViewHolder.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Chooses between the list and the "no list" text. With an empty list no adapter is
        // created, so adapter stays null until a resume that finds items.
        if(pushes.size()>0) {
            list.setVisibility(View.VISIBLE);
            nolist.setVisibility(View.GONE);
            adapter = new PushesAdapter(pushes, getActivity().getSupportFragmentManager(), prefs, this);
            list.setAdapter(adapter);
        }else{
            nolist.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        // Empties the shared static list when the fragment is destroyed. If that is the same list
        // that was given to this fragment, its contents are gone as well.
        RecivirPush.pushes.clear();
        super.onDestroy();
    }

    /**
     * Matches are collected first and removed afterwards, because removing from pushes inside the
     * for-each loop could throw ConcurrentModificationException. Example: with ID_List values "3",
     * "5", "3" and idlist 3, two entries are removed and the one with "5" remains. An ID_List
     * value that is not numeric makes parseInt throw NumberFormatException.
     */
    public void DeleteItems(int idlist) {
        List<PushRecived> itemsremoved = new ArrayList<>();
        for (PushRecived p:pushes) {
            if(Integer.parseInt(p.getID_List().get())==idlist){
                itemsremoved.add(p);
            }
        }
        pushes.removeAll(itemsremoved);
    }
}
