/*
 * Shows the signed-in user's shopping lists in a RecyclerView and lets the user open a dialog to
 * add one. Load places a new instance, built by newInstance with the session JSON in its
 * arguments, into R.id.container under TAG, and onCreate parses that JSON into ses with the Gson
 * from UsuarioHttp.getGsonLogin. Each onResume fetches the lists on a background thread with
 * CompraHttp.GetListado and then, on the UI thread, installs a ListadosAdapter and switches
 * between the list and the nolist text. The add button stays hidden until that result arrives, so
 * CrearListado, which appends to adapter, can only be opened once adapter is set.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.ListadosAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.CrearListado;
import net.nortaria.jorditurell.quefaltaporcomprar.Inicio;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

public class listado extends Fragment {

    /**
     * Used both for findFragmentByTag and as the back-stack entry name, so Load and CrearListado
     * can find this fragment and Load can pop its entry.
     */
    public static final String TAG = "listado";
    private FloatingActionButton add;
    /**
     * Public so CrearListado can append a newly created list and refresh it; a new adapter
     * replaces it on every onResume.
     */
    public ListadosAdapter adapter;
    /**
     * Public, like nolist, so CrearListado can show the list and hide the empty text when the
     * first list is added to an empty screen.
     */
    public RecyclerView recicler;
    public TextView nolist;
    private ProgressBar bar;
    private Usuario ses = null;
    private ResponseCompra response;
    /**
     * Holds this fragment for the anonymous runnables, which pass it to ListadosAdapter.
     */
    private listado frag;
    private Inicio inicio;

    /**
     * Does nothing when a fragment with TAG exists and is visible. When one exists but is not
     * visible, its back-stack entry and everything above it are popped and a new instance is
     * added; otherwise a new instance is simply added. Either way the new fragment replaces the
     * contents of R.id.container and is pushed on the back stack under TAG.
     */
    public static void Load(FragmentManager fm, String jsonses){

        Fragment fragment = fm.findFragmentByTag(TAG);


        if (fragment != null) {
            if(fragment.isVisible() == false){
                fm.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentTransaction ft = fm.beginTransaction();

                fragment = newInstance(jsonses);
                ft.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down)
                        .show(fragment);


                ft.replace(R.id.container, fragment, TAG).addToBackStack(TAG);

                ft.commit();
            }

        } else {


            FragmentTransaction ft = fm.beginTransaction();

            fragment = newInstance(jsonses);
            ft.setCustomAnimations(R.anim.enter_from_up, R.anim.enter_from_down)
                    .show(fragment);


            ft.replace(R.id.container, fragment, TAG).addToBackStack(TAG);

            ft.commit();
        }
    }

    /**
     * The session JSON goes into the arguments bundle under "SES" so it is still there when the
     * fragment is recreated; onCreate reads it back.
     */
    public static Fragment newInstance(String jsonses) {

        Fragment f = new listado();


        Bundle bundle = new Bundle();
        //guardamos la sesión en JSON
        bundle.putString("SES", jsonses);

        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = UsuarioHttp.getGsonLogin();
        // Gson returns null for a null string, so ses stays null and onResume skips the fetch.
        this.ses = gson.fromJson(getArguments().getString("SES"), Usuario.class);

        getActivity().setTitle("Que falta por comprar.");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.listado, container, false);
        frag = this;
        bar = (ProgressBar) view.findViewById(R.id.bar);
        add = (FloatingActionButton) view.findViewById(R.id.addlista);
        recicler = (RecyclerView) view.findViewById(R.id.listado);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recicler.setLayoutManager(mLayoutManager);
        nolist = (TextView) view.findViewById(R.id.nolist);

        // Hidden until the fetch in onResume finishes, so the create dialog cannot be opened
        // before adapter exists.
        add.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

            // Registered again on each resume; setting a listener replaces the previous one, so
            // only one is ever active.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CrearListado insert = new CrearListado();
                    insert.show(getActivity().getSupportFragmentManager(), "AddList");
                }
            });

            recicler.setHasFixedSize(false);

        // Without a session nothing is fetched, so the progress bar keeps showing and the add
        // button stays hidden.
        if(ses !=null) {
            final Activity activity = getActivity();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs off the UI thread; response is a field so the
                    // UI-thread runnable below can read it.
                    response = CompraHttp.GetListado(ses, null);

                    // Views may only be touched on the UI thread. getActivity() returns null if
                    // the fragment was detached while the request ran; then nothing is shown.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;

                            if (response != null) {

                                // A non-empty result shows the list. An empty one still gets an
                                // adapter over an empty ResponseCompra, so a list added later has
                                // somewhere to go.
                                if (response.getList().size() > 0) {
                                    adapter = new ListadosAdapter(response, getActivity().getSupportFragmentManager(), ses, frag);
                                    recicler.setAdapter(adapter);
                                    recicler.setVisibility(View.VISIBLE);
                                    add.setVisibility(View.VISIBLE);
                                    nolist.setVisibility(View.GONE);
                                    bar.setVisibility(View.GONE);
                                }else{
                                    adapter = new ListadosAdapter(new ResponseCompra(), getActivity().getSupportFragmentManager(), ses, frag);
                                    recicler.setAdapter(adapter);
                                    bar.setVisibility(View.GONE);
                                    add.setVisibility(View.VISIBLE);
                                    recicler.setVisibility(View.GONE);
                                    nolist.setVisibility(View.VISIBLE);
                                }

                            } else {

                                // A null response is shown the same way as an empty result, and
                                // the add button is still enabled.
                                adapter = new ListadosAdapter(new ResponseCompra(), getActivity().getSupportFragmentManager(), ses, frag);
                                recicler.setAdapter(adapter);
                                bar.setVisibility(View.GONE);
                                recicler.setVisibility(View.GONE);
                                nolist.setVisibility(View.VISIBLE);
                                add.setVisibility(View.VISIBLE);

                            }
                        }
                    });

                }
            });
            t.start();
        }

    }
}
