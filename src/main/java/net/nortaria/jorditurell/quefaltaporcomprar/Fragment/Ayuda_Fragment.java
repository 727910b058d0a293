/*
 * Help screen: a fragment holding a vertical RecyclerView filled by Ayuda_Adapter. Load is the
 * entry point. It reuses an instance already found under TAG, or puts a new one into
 * R.id.container and records it on the back stack under the same name. The layout manager is set
 * in onCreateView, and a fresh adapter is attached on every onResume.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.Ayuda_Adapter;
import net.nortaria.jorditurell.quefaltaporcomprar.R;

/**
 * Esta clase contiene un listado con las ayudas
 */

public class Ayuda_Fragment extends Fragment {
    /**
     * Serves both as the fragment tag and as the back-stack entry name, so Load can find this
     * instance and pop back to it.
     */
    public static final String TAG = "Ayuda_Fragment";
    private RecyclerView recycler;
    private Ayuda_Adapter adapter;
    /**
     * Carga El Fragmento Si no se esta ya mostrando
     * @param manager Instacia
     */
    public static void Load(FragmentManager manager) {
        // If the fragment exists but is hidden, popping back to its entry (flag 0 keeps that
        // entry) shows it again instead of adding a duplicate. A fragment that is already visible
        // is left as it is.
        Fragment f = manager.findFragmentByTag(TAG);
        if (f != null) {
            if (!f.isVisible()) {
                manager.popBackStack(TAG, 0);
            }
        } else {

            FragmentTransaction tran = manager.beginTransaction();
            f = newInstance();
            tran.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down).show(f);
            // replace removes whatever occupied the container, and the back-stack entry lets Back
            // return to it.
            tran.replace(R.id.container, f, TAG).addToBackStack(TAG);
            tran.commit();
        }
    }
    /**
     * Nueva Instancia del fragmento de ayuda
     * @return Retorna la instancia del fragmento
     */
    public static Ayuda_Fragment newInstance() {
        Ayuda_Fragment fragment = new Ayuda_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public Ayuda_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ayuda_, container, false);
        recycler = (RecyclerView)view.findViewById(R.id.recicler_ayuda);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(mLayoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter holds no state, so nothing is lost by building a new one on each resume.
        adapter=new Ayuda_Adapter();

        recycler.setAdapter(adapter);
    }
}
