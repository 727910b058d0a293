/*
 * Binds one Compra to a list row and wires four actions on it: renaming through a dialog, sending
 * a link to the list, opening its contents, and deleting it after a confirmation. The constructor
 * registers every listener once, and onBinding only swaps the item and the title, so each click
 * acts on the list bound at that moment. Opening and deleting both use the user ses passed to the
 * constructor. A successful delete removes the list from the adapter's listado and redraws the
 * adapter.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.ListadosAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.EditarNombreCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.Rutas;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

/**
 * One row of the shopping-list list; listeners are attached once here and read the fields set by
 * onBinding, so each click acts on whatever list is bound at that moment.
 */
public class ItemListCompraViewHolder extends RecyclerView.ViewHolder {
    private final TextView nombrecompra;
    private final TextView cantidad;
    private final ImageView trash;
    private final ImageView edit;
    /**
     * Supplies the activity and context for the send intent, the confirmation dialog and the
     * toasts.
     */
    private final Fragment frag;
    private SharedPreferences prefs;
    private Integer position = 0;
    /**
     * Starts as an empty Compra, so a click before the first onBinding reads an object rather than
     * null; each onBinding replaces it.
     */
    Compra item = new Compra();
    private final ImageView share;
    /**
     * Set by the delete worker thread and read by the UI-thread callback it posts. It is a field
     * because a captured local variable could not be assigned from inside the anonymous Runnable.
     */
    private ResponseItemCompra response;
    /**
     * Owner of the listado list that a successful delete changes, and the adapter that is then
     * told to redraw.
     */
    ListadosAdapter adapter;

    /**
     * fm is used both to show the rename dialog and to load the contents fragment. ses is the user
     * whose ID is stamped on delete requests and whose JSON is handed over when a list is opened.
     */
    public ItemListCompraViewHolder(View itemView, final ListadosAdapter listcompraAdapter, final FragmentManager fm, final Usuario ses, Fragment frag) {
        super(itemView);
        this.frag = frag;
        this.adapter=listcompraAdapter;
        nombrecompra = (TextView)itemView.findViewById(R.id.nombrecompra);
        cantidad = (TextView)itemView.findViewById(R.id.cantidad);
        trash = (ImageView)itemView.findViewById(R.id.delcompra);
        edit = (ImageView)itemView.findViewById(R.id.editcompra);
        share = (ImageView)itemView.findViewById(R.id.share);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound Compra object itself; no copy is made here.
                EditarNombreCompra editar = new EditarNombreCompra(item);
                editar.show(fm,"EditarCompra");
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://"+ Rutas.Url+ "quefaltaporcomprar/listado/"+item.getGUID().get()+"/";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                // Because the intent names a single package, startActivity throws
                // ActivityNotFoundException when that package is not installed, instead of showing
                // a chooser; the catch turns that into a toast.
                sendIntent.setPackage("com.whatsapp");
                try {
                    frag.getActivity().startActivity(sendIntent);
                }catch (ActivityNotFoundException ex){
                    Toast.makeText(frag.getContext(),"Se nececita tener el Whatsapp instalado en tu movil.",Toast.LENGTH_LONG).show();
                }
            }
        });
        nombrecompra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the list contents with the serialized session and list
                Gson json = UsuarioHttp.getGsonLogin();
                // The two objects go through different Gson builders: ses through UsuarioHttp's,
                // and item through CompraHttp's, which registers the Compra adapter.
                Gson jsonitem = CompraHttp.getGsonCompra();
                // The session and the list reach the contents fragment as JSON strings, not as
                // object references.
                ListadoAlimentosFragment.Load(fm, json.toJson(ses), jsonitem.toJson(item));
            }
        });
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless the positive button is pressed; Cancel only closes the
                // dialog.
                CreateDialog.CreateDialogError("Eliminar Listado",
                        "Al eliminar dicho listado se eliminaran todo el contenido y se dejara de compartir.",frag.getActivity())
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                // The delete request is a blocking HTTP post, so it runs off the
                                // UI thread; the result is applied back on the UI thread. The list
                                // and the activity are taken now, because the row may be bound to
                                // another list before the reply comes.
                                final Compra borrar = item;
                                final Activity activity = frag.getActivity();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Overwrites the list's ID_SES with the current user's ID
                                        // before posting. This changes the captured Compra object
                                        // itself.
                                        borrar.setID_SES(new ObservableField<>(ses.getID_Usuario().get()));
                                        response = CompraHttp.DeleteCompra(borrar,null);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Nothing is shown if the fragment was detached
                                                // while the request ran.
                                                if (frag.getActivity() == null) return;
                                                // A null response and a false status show the same
                                                // toast. Only a true status removes the list and
                                                // closes the dialog.
                                                if(response != null) {
                                                    if (response.getStatus().get()) {
                                                        // Removes by object lookup, not by position, so the
                                                        // captured borrar is the one taken out even if this
                                                        // row has been rebound. notifyDataSetChanged then
                                                        // redraws every row, since no index is tracked.
                                                        adapter.listado.getList().remove(borrar);
                                                        adapter.notifyDataSetChanged();
                                                        dialogInterface.dismiss();
                                                    } else {
                                                        Toast.makeText(frag.getContext(), "Este listado solamente lo puede eliminar su creador.", Toast.LENGTH_LONG).show();
                                                    }
                                                }else{
                                                    Toast.makeText(frag.getContext(), "Este listado solamente lo puede eliminar su creador.", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * Only the title text changes here. The listeners read item when they are clicked, so a rebind
     * retargets them without registering them again.
     */
    public void onBinding(Compra item, int position){
        this.item=item;
        this.position=position;
        nombrecompra.setText(item.getTitulo().get());
    }
}
