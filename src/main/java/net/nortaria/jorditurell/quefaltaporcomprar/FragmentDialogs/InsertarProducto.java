/*
 * Adds a product with a name and quantity to a shopping list, or edits an existing product. The
 * click handler chooses the path from item: a non-null item whose ID_Item is above zero is edited,
 * anything else is created. Both paths fill an Alimentos, show a non-cancellable progress dialog,
 * call ItemsListadoHttp on a background thread and apply the result to the AlimentosAdapter on the
 * UI thread. Success closes this dialog; a failure keeps it open and reports through a toast or an
 * error dialog, so the user can retry.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.AlimentosAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ItemsListadoHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

public class InsertarProducto extends DialogFragment {

    private EditText producto,cantidad;
    private Button save;
    /**
     * List that new products are added to; its ID_List is copied into each new item.
     */
    private final Compra compra;
    /**
     * Adapter updated after a successful save; null marks a dialog recreated by the system.
     */
    private final AlimentosAdapter adapter;
    /**
     * Product being edited, or null; NewProducto replaces it with the object it sends.
     */
    private Alimentos item;
    private ProgressDialog loading;
    private ResponseItemAlimentos response;
    /**
     * Set only by the four-argument constructor; NewProducto reads it to show the list after an
     * insert.
     */
    private ListadoAlimentosFragment frag;
    /**
     * Set only by the four-argument constructor; NewProducto takes ID_SES from it.
     */
    private Usuario ses;
    private SharedPreferences prefs;

    /**
     * Used when the system recreates the dialog: without its list screen and adapter there is
     * nothing to save into, so onCreate closes it.
     */
    public InsertarProducto(){
        // Chains to the three-argument constructor with every dependency null, which triggers the
        // dismiss in onCreate.
        this(null, null, null);
    }

    /**
     * Editing entry point: the product's fields are shown in onResume.
     */
    public InsertarProducto(Compra compra, AlimentosAdapter adapter,Alimentos item){
        this.compra = compra;
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Adding entry point: needs the session user and the list fragment for the insert.
     */
    public InsertarProducto(Compra compra, AlimentosAdapter adapter, ListadoAlimentosFragment frag,Usuario ses){
        this.compra = compra;
        this.adapter = adapter;
        this.frag = frag;
        this.ses = ses;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once when there is no adapter to write into.
        if (adapter == null) dismiss();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.addingrediente,container,false);
        producto = (EditText) view.findViewById(R.id.producto);
        cantidad = (EditText) view.findViewById(R.id.cantidad);
        save = (Button) view.findViewById(R.id.save);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: an item with ID_Item 5 is edited; an item with ID_Item 0 or null, or no
                // item at all, is created as new.
                if(item != null) {
                    if (item.ID_Item.get() != null) {
                        if(item.getID_Item().get() > 0){
                            EditProducto();
                        }else{
                            NewProducto();
                        }
                    }else{
                        NewProducto();
                    }
                }else{
                    NewProducto();
                }
            }
        });
        // Prefills the fields on every resume when editing.
        if(item != null){
            producto.setText(item.getNombre().get());
            cantidad.setText(String.valueOf(item.getCantidad().get()));
        }
    }

    /**
     * Modifies the shared item in place before sending, so the object already holds the new name
     * and quantity even if the request fails.
     */
    private void EditProducto(){
        item.setID_List(new ObservableField<>(item.getID_List().get()));
        // An empty quantity becomes 0; non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if(!"".equals(cantidad.getText().toString()))
            item.setCantidad(new ObservableField<>(Integer.parseInt(cantidad.getText().toString())));
        else
            item.setCantidad(new ObservableField<>(0));
        // The creation date is cleared to an empty string before sending.
        item.setFechaC(new ObservableField<>(""));
        item.setID_Item(new ObservableField<>(item.getID_Item().get()));
        item.setID_SES(new ObservableField<>(item.getID_SES().get()));
        item.setNombre(new ObservableField<>(producto.getText().toString()));
        loading = new ProgressDialog(getActivity());
        loading.setTitle("Cargando");
        loading.setMessage("Editando producto....");
        loading.setCancelable(false);
        loading.show();
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                response = ItemsListadoHttp.EditAlimento(item,null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown if the dialog was detached while the request ran.
                        if (getActivity() == null) return;
                        if(response != null){
                            if(response.getStatus().get()){
                                if(response.getItem().get() != null){
                                    // Replaces the matching row with the server's copy, then
                                    // redraws.
                                    adapter.ChangeItem(response.getItem().get());
                                    getDialog().dismiss();
                                    loading.dismiss();
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // A successful status without an item only shows a toast; this
                                    // dialog stays open.
                                    loading.dismiss();
                                    Toast.makeText(getContext(),"Fallo al insertar el producto.",Toast.LENGTH_LONG).show();
                                }
                            }else{
                                loading.dismiss();
                                // A false status shows the server's message in an error dialog,
                                // leaving this dialog open.
                                CreateDialog.CreateDialogError(getActivity(),"Error",response.getMessage().get());
                            }
                        }else{
                            loading.dismiss();
                            Toast.makeText(getContext(),"Fallo al insertar el producto.",Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a fresh product with ID_Item 0, the list's ID_List and the session user's ID as
     * ID_SES.
     */
    private void NewProducto(){
        item = new Alimentos();
        // Reads compra and ses, so this path requires the four-argument constructor.
        item.setID_List(new ObservableField<>(compra.getID_List().get()));
        if(!"".equals(cantidad.getText().toString()))
            item.setCantidad(new ObservableField<>(Integer.parseInt(cantidad.getText().toString())));
        else
            item.setCantidad(new ObservableField<>(0));
        item.setFechaC(new ObservableField<>(""));
        item.setID_Item(new ObservableField<>(0));
        item.setID_SES(new ObservableField<>(ses.getID_Usuario().get()));
        item.setNombre(new ObservableField<>(producto.getText().toString()));
        loading = new ProgressDialog(getActivity());
        loading.setTitle("Cargando");
        loading.setMessage("Grabando producto....");
        loading.setCancelable(false);
        loading.show();
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                response = ItemsListadoHttp.AddAlimento(item,null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown if the dialog was detached while the request ran.
                        if (getActivity() == null) return;
                        if(response != null){
                            if(response.getStatus().get()){
                                if(response.getItem().get() != null){
                                    getDialog().dismiss();
                                    // The server's copy is appended at the end of the adapter's
                                    // list.
                                    adapter.listado.getList().add(response.getItem().get());
                                    adapter.notifyDataSetChanged();
                                    // The list now has at least one row, so the empty placeholder
                                    // is hidden and the list shown.
                                    frag.nolist.setVisibility(View.GONE);
                                    frag.recicler.setVisibility(View.VISIBLE);
                                    loading.dismiss();
                                }else{
                                    loading.dismiss();
                                    Toast.makeText(getContext(),"Fallo al insertar el producto.",Toast.LENGTH_LONG).show();
                                }
                            }else{
                                loading.dismiss();
                                CreateDialog.CreateDialogError(getActivity(),"Error",response.getMessage().get());
                            }
                        }else{
                            // No response at all is reported by toast, with this dialog still
                            // open.
                            loading.dismiss();
                            Toast.makeText(getContext(),"Fallo al insertar el producto.",Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
