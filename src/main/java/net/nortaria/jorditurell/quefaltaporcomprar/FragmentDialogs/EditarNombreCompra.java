/*
 * Renames an existing shopping list. The list comes from the constructor or, when the system
 * recreates the dialog, from JSON in the arguments; onResume fills the text field with its current
 * title and wires the save button. Save builds a new Compra that copies GUID, ID_List and ID_SES
 * from the original with the typed title, sends it through CompraHttp on a background thread, and
 * on the UI thread writes the returned title into the rows of the fragment tagged "listado". Below
 * Android O a progress dialog covers the request.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.ObservableField;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.listado;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemCompra;

public class EditarNombreCompra extends DialogFragment {

    private EditText nombre;
    private ProgressDialog loading;
    /**
     * List being renamed; set by the one-argument constructor or restored from the arguments in
     * onCreate.
     */
    Compra Item;
    private Button save;
    /**
     * Request copy, so the original list rows change only after the server answers with success.
     */
    private Compra compra;
    /**
     * Written by the worker thread, read by the UI callback posted after it.
     */
    private ResponseItemCompra response;


    /**
     * Used when the system recreates the dialog; onCreate then reads the list from the arguments.
     */
    public EditarNombreCompra(){
    }

    /**
     * The list is also kept as JSON in the arguments, so the dialog can be recreated after a
     * process or configuration restart.
     */
    public EditarNombreCompra(Compra item){
        Item = item;
        Bundle args = new Bundle();
        args.putString("Item", CompraHttp.getGsonCompra().toJson(item));
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Item is still null when the no-argument constructor was used; the JSON is then parsed
        // with the same Gson that wrote it, which requires the "Item" argument to be present.
        if (Item == null) Item = CompraHttp.getGsonCompra().fromJson(getArguments().getString("Item"), Compra.class);
    }


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crearlistado,container,false);
        nombre = (EditText) view.findViewById(R.id.compra);
        save = (Button)view.findViewById(R.id.save);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any text typed before the dialog was paused is replaced by the
        // stored title.
        nombre.setText(Item.getTitulo().get());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compra = new Compra();
                compra.setGUID(new ObservableField<>(Item.getGUID().get()));
                compra.setID_List(new ObservableField<>(Item.getID_List().get()));
                compra.setTitulo(new ObservableField<>(nombre.getText().toString()));
                compra.setID_SES(new ObservableField<>(Item.getID_SES().get()));
                // API 26 (O) and above show no progress dialog, and each later loading.dismiss()
                // is guarded by this same check.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    loading = new ProgressDialog(getActivity());
                    loading.setTitle("Cargando");
                    loading.setMessage("Editando...");
                    loading.setCancelable(false);
                    loading.show();
                }
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A new CompraHttp is created for each call; the request blocks this
                        // worker thread.
                        response = new CompraHttp().EditItemCompra(compra,null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is shown if the dialog was detached while the request
                                // ran.
                                if (getActivity() == null) return;
                                // A failure status closes the dialogs as a failed request does.
                                if(response != null && response.getStatus().get()){
                                    // Finds the list screen by its tag; if it is absent the dialog
                                    // just closes and no screen is updated.
                                    listado list = (listado)getActivity().getSupportFragmentManager().findFragmentByTag("listado");
                                    if(list != null){
                                        for(Compra c : list.adapter.listado.getList()){
                                            // Rows are matched by ID_List, not GUID, and every row
                                            // with that ID is renamed.
                                            if(c.getID_List().get().equals(response.getItem().get().getID_List().get())){
                                                c.setTitulo(new ObservableField<>(response.getItem().get().getTitulo().get()));
                                            }
                                        }
                                        getDialog().dismiss();
                                        // Redraws the list after the titles have been replaced.
                                        list.adapter.notifyDataSetChanged();
                                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            loading.dismiss();
                                        }
                                        // If the list view was hidden, it is shown and the
                                        // empty-list placeholder hidden.
                                        if(list.recicler.getVisibility() == View.GONE){
                                            list.recicler.setVisibility(View.VISIBLE);
                                            list.nolist.setVisibility(View.GONE);
                                        }
                                    }else{
                                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            loading.dismiss();
                                        }
                                        getDialog().dismiss();
                                    }
                                }else{
                                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                        loading.dismiss();
                                    }
                                    getDialog().dismiss();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
