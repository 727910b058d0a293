/*
 * Shows the food items of one shopping list. Load and LoadPush put it into R.id.container or
 * R.id.container_push under separate tags, both with back-stack entries. newInstance passes the
 * session user and the list as JSON strings, which onCreate turns back into Usuario and Compra
 * with the Gson instances from UsuarioHttp and CompraHttp. onResume fetches the items on a
 * background thread through ItemsListadoHttp, then returns to the UI thread to show either the
 * list or the "no list" text. The options menu opens InsertarProducto, which is handed the
 * adapter, the list and the user.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Fragment;

import android.app.Activity;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.AlimentosAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.InsertarProducto;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ItemsListadoHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

/**
 * Visualizamos Los Alimentos de una compra
 */

public class ListadoAlimentosFragment  extends Fragment implements NavigationView.OnNavigationItemSelectedListener{
    public static final String TAG = "ListadoAlimentosFragment";
    /**
     * A separate tag lets the instance opened through LoadPush coexist with the one from Load,
     * because each lookup finds only its own tag.
     */
    public static final String TAGPush = "ListadoAlimentosFragmentPush";
    public RecyclerView recicler;
    public AlimentosAdapter adapter;
    private Alimentos item;
    private ResponseAlimentos response;
    private Compra listadoCompra;
    public Usuario ses;
    private ProgressBar bar;
    public TextView nolist;
    /**
     * Holds this same instance so it can be passed from inside the anonymous Runnable, where
     * "this" means the Runnable. It is set in onCreateView, so it is null before the view exists.
     */
    private ListadoAlimentosFragment frag;

    /**
    * Carga El Fragmento Si no se esta ya mostrando
    * @param manager Instacia
    */
    public static void Load(FragmentManager manager, String SES, String Listado) {
        // A hidden existing instance is popped with its back-stack entry and replaced by one for
        // the requested list, and a visible one is left alone. A new instance is built as well
        // when none is found.
        Fragment f = manager.findFragmentByTag(TAG);
        if (f != null) {
            if (!f.isVisible()) {
                manager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                f = null;
            }
        }
        if (f == null) {

            FragmentTransaction tran = manager.beginTransaction();
            f = ListadoAlimentosFragment.newInstance(SES,Listado);
            tran.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down).show(f);
            tran.replace(R.id.container, f, TAG).addToBackStack(TAG);
            tran.commit();
        }
    }
    public static void LoadPush(FragmentManager fragmentManager,String SES,String Listado) {
        Fragment f = fragmentManager.findFragmentByTag(TAGPush);
        if (f != null) {
            if (!f.isVisible()) {
                fragmentManager.popBackStack(TAGPush, 0);
            }
        } else {

            FragmentTransaction tran = fragmentManager.beginTransaction();
            f = newInstance(SES,Listado);
            tran.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down).show(f);
            tran.replace(R.id.container_push, f, TAGPush).addToBackStack(TAGPush);
            tran.commit();
        }
    }

    public ListadoAlimentosFragment() {
    }
    /**
     * Both values are expected as JSON, and onCreate reads them back with the same keys, "SES" and
     * "Listado".
     */
    public static Fragment newInstance(String SES,String Listado) {
        Fragment f = new ListadoAlimentosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SES", SES);
        bundle.putString("Listado", Listado);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson json = UsuarioHttp.getGsonLogin();
        // Relies on newInstance having set the arguments. A missing SES string makes Gson return
        // null, and onResume then skips loading altogether.
        ses = json.fromJson(getArguments().getString("SES"), Usuario.class);
        json = CompraHttp.getGsonCompra();
        listadoCompra = json.fromJson(getArguments().getString("Listado"),Compra.class);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.lista_alimentos,container,false);
        frag = this;
        bar =(ProgressBar)view.findViewById(R.id.bar);
        recicler =(RecyclerView)view.findViewById(R.id.listado);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(mLayoutManager);
        nolist =(TextView)view.findViewById(R.id.nolist);
        // Starts in a loading state: only the progress bar shows until the request started in
        // onResume finishes.
        nolist.setVisibility(View.GONE);
        recicler.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        recicler.setHasFixedSize(false);
        if(ses!=null) {
            // The network call runs off the UI thread. Its result goes into the response field,
            // which is read back inside runOnUiThread, the only place where views are touched.
            final Activity activity = getActivity();
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stamps the session user's ID onto the list as ID_SES before each request.
                    listadoCompra.setID_SES(new ObservableField<>(ses.getID_Usuario().get()));
                    response = ItemsListadoHttp.GetListado(listadoCompra, null);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is shown if the fragment was detached while the request ran.
                            if (getActivity() == null) return;

                            // A null response and an empty list end the same way: the progress bar
                            // is hidden, the "no list" text is shown, and the adapter stays as it
                            // was.
                            if (response != null) {
                                if (response.getList().size() > 0) {
                                    // Each successful load builds a new adapter over the freshly
                                    // received response.
                                    adapter = new AlimentosAdapter(response, getActivity().getSupportFragmentManager(),frag);
                                    recicler.setAdapter(adapter);
                                    bar.setVisibility(View.GONE);
                                    recicler.setVisibility(View.VISIBLE);

                                } else {
                                    bar.setVisibility(View.GONE);
                                    nolist.setVisibility(View.VISIBLE);
                                }
                            } else {
                                bar.setVisibility(View.GONE);
                                nolist.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
            task.start();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps earlier menu items from showing beside the ingredients menu.
        menu.clear();

        inflater.inflate(R.menu.ingredients, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean quitarIngrediente = false;
        switch (item.getItemId()) {
            case R.id.addingrediente: {
                // When no items have loaded there is no adapter yet, so one is built over an empty
                // ResponseAlimentos and attached, giving the dialog a list to work with.
                if(adapter==null){
                    ResponseAlimentos listado = new ResponseAlimentos();
                    adapter = new AlimentosAdapter(listado,getFragmentManager(),frag);
                }
                recicler.setAdapter(adapter);
                InsertarProducto dialog = new InsertarProducto(listadoCompra, adapter,frag, ses);
                dialog.show(getActivity().getSupportFragmentManager(), "addproducto");
                quitarIngrediente = true;
            }
        }
        // Returns true only for the add item. Every other item goes to the default handling.
        return quitarIngrediente ? quitarIngrediente : super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Navigation selections are never handled here.
        return false;
    }
}
