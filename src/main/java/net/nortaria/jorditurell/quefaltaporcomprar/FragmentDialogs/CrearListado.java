/*
 * Dialog that asks for a title and creates a new shopping list on the server for the session
 * stored in the default SharedPreferences. onResume parses that session and shows and wires the
 * save button only if one exists. A click validates the title, builds a Compra and calls
 * CompraHttp.AddList on a background thread behind a non-cancelable progress dialog. On success
 * the returned item is appended to the adapter of the listado fragment found by its TAG, so the
 * new list appears without a reload; failures show an error dialog through CreateDialog.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.listado;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

public class CrearListado extends DialogFragment{

    private Button save;
    private EditText nombre;
    private Usuario ses;
    private Compra compra;
    private SharedPreferences prefs;
    /**
     * Written by the worker thread and read afterwards in the runnable it posts to the UI thread.
     */
    private ResponseItemCompra response;
    private ProgressDialog loading;

    public CrearListado(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.crearlistado, container, false);
        nombre = (EditText)view.findViewById(R.id.compra);
        save = (Button)view.findViewById(R.id.save);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An empty string means no session is saved; in that case save is hidden so no request can
        // be sent.
        String json = prefs.getString("SES", "");

        Gson jsonSES = UsuarioHttp.getGsonLogin();

        if("".equals(json) == false) {
            ses = jsonSES.fromJson(json, Usuario.class);

            // Brings the button back if an earlier resume hid it because no session was stored.
            if(save.getVisibility() == View.GONE){
                save.setVisibility(View.VISIBLE);
            }
            save.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                       // An empty title and titles of 50 characters or more go to the error
                       // branch.
                       if(!nombre.getText().toString().isEmpty() && nombre.getText().toString().length() < 50){


                           // GUID and ID_List start as an empty string and 0; only the title and
                           // the owner ID come from input.
                           compra = new Compra();
                           compra.setGUID(new ObservableField<String>(""));
                           compra.setID_List(new ObservableField<Integer>(0));
                           compra.setTitulo(new ObservableField<String>(nombre.getText().toString()));
                           // The owner ID comes from the session parsed earlier in this onResume.
                           compra.setID_SES(new ObservableField<String>(ses.getID_Usuario().get()));

                           loading = new ProgressDialog(getActivity());
                           loading.setTitle("Cargando");
                           loading.setMessage("Creando listado....");
                           // Not cancelable, so the user cannot leave while the request runs; each
                           // branch after the detach check dismisses it.
                           loading.setCancelable(false);
                           loading.show();

                           // Captured here so the worker can still post back even if getActivity()
                           // returns null by the time it finishes.
                           final Activity activity = getActivity();
                           Thread t = new Thread(new Runnable() {
                               @Override
                               public void run() {

                                    response = CompraHttp.AddList(compra, null);

                                   activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Nothing is shown if the dialog was detached while the
                                           // request ran.
                                           if (getActivity() == null) return;

                                           if (response != null) {
                                               // A non-null item is the created list. A null item
                                               // means the server refused, and the server's message
                                               // is shown.
                                               if (response.getItem().get() != null){
                                                  //recargamos el fragment anterior para que salga el nuevo listado y cerramos esta ventana
                                                   listado list = (listado)getActivity().getSupportFragmentManager().findFragmentByTag(listado.TAG);

                                                   if(list != null){
                                                       // Relies on listado.adapter being set, which holds
                                                       // because listado shows its add button only after
                                                       // assigning it. The new item goes at the end of the
                                                       // adapter's list.
                                                       list.adapter.listado.getList().add(response.getItem().get());
                                                       getDialog().dismiss();
                                                       list.adapter.notifyDataSetChanged();
                                                       loading.dismiss();
                                                       // When the list was empty, listado hid recicler and
                                                       // showed nolist; the first added list reverses that.
                                                       if(list.recicler.getVisibility() == View.GONE){
                                                           list.recicler.setVisibility(View.VISIBLE);
                                                           list.nolist.setVisibility(View.GONE);
                                                       }
                                                   }else{
                                                       // If no listado is in the fragment manager, the list
                                                       // is still created but nothing is refreshed, and
                                                       // this dialog stays open.
                                                       loading.dismiss();
                                                   }

                                               } else {
                                                   loading.dismiss();
                                                   CreateDialog.CreateDialogError(getActivity(), "Error", response.getMessage().get());
                                               }
                                           } else {
                                               loading.dismiss();
                                               CreateDialog.CreateDialogError(getActivity(), "Error","Error de conexión");
                                           }
                                       }
                                   });
                               }
                           });
                           t.start();

                       }else{
                           // Invalid input closes this dialog and explains the title rule in a
                           // separate error dialog.
                           getDialog().dismiss();
                           CreateDialog.CreateDialogError(getActivity(),"Error", "Hay que escrivir el título de la lista. Una vez insertado el titulo y guardado la lista, haz click en dicho titulo y podras poner los productos de dicha lista.");
                       }


               }
           });

        }else{
            save.setVisibility(View.GONE);
        }
    }
}
