/*
 * Holds one product row of a shopping list, showing its name and quantity. The edit icon opens an
 * InsertarProducto dialog for the product bound at click time. The trash icon asks for
 * confirmation and then deletes the product on the server on a background thread. On success the
 * row is removed from the adapter's list, the list is refreshed and, once it is empty, the
 * fragment's empty view replaces the list. The listeners are created once in the constructor and
 * read item, so onBinding must have run before a click acts on a product.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.Adapters.AlimentosAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.InsertarProducto;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ItemsListadoHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

public class AlimentosViewHolder extends RecyclerView.ViewHolder {

    private final ImageView trash;
    private final TextView cantidadalimento;
    private final ImageView edit;
    private final TextView alimento;
    private final ListadoAlimentosFragment frag;
    /**
     * Replaced on every bind; the click listeners read it when clicked, so they act on whatever
     * product the recycled row currently shows.
     */
    private Alimentos item;
    /**
     * Written on the worker thread and read in the runnable it posts to the UI thread.
     */
    private ResponseItemAlimentos response;


    public AlimentosViewHolder(View itemView, final AlimentosAdapter alimentosAdapter, final FragmentManager fm, final ListadoAlimentosFragment frag) {
        super(itemView);
        this.frag = frag;
        alimento = (TextView) itemView.findViewById(R.id.alimento);
        cantidadalimento = (TextView) itemView.findViewById(R.id.cantidadalimento);
        trash = (ImageView) itemView.findViewById(R.id.deletealimento);
        edit = (ImageView) itemView.findViewById(R.id.editalimento);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the adapter and the product bound when the icon is clicked.
                InsertarProducto insert = new InsertarProducto(null, alimentosAdapter, item);
                insert.show(fm, "insertalimento");
            }
        });

        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialog;
                // From Lollipop on, the Material alert theme is used; older versions get the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialog = new AlertDialog.Builder(frag.getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(frag.getContext());
                }
                alertDialog.setTitle("Eliminar Producto")
                        .setMessage("Esta seguro de eliminar dicho producto ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                // The product and the activity are taken now, because the row may
                                // be bound to another product before the reply comes.
                                final Alimentos borrar = item;
                                final Activity activity = frag.getActivity();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the product's ID_SES is not the empty string, it is
                                        // replaced with the logged-in user's id from the
                                        // fragment's session before sending; an empty ID_SES is
                                        // sent unchanged.
                                        if(!"".equals(borrar.getID_SES().get())) borrar.setID_SES(new ObservableField<String>(frag.ses.getID_Usuario().get()));
                                        // This blocks until the server answers; a null result is
                                        // treated below as a connection error.
                                        response = ItemsListadoHttp.DeleteItem(borrar, null);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Nothing is shown if the fragment was detached
                                                // while the request ran.
                                                if (frag.getActivity() == null) return;
                                                if(response!=null) {
                                                    // On success, the first list element equal to the
                                                    // product taken at confirmation time is removed and
                                                    // the adapter redraws.
                                                    if (response.getStatus().get()) {
                                                        alimentosAdapter.listado.getList().remove(borrar);
                                                        dialog.dismiss();
                                                        alimentosAdapter.notifyDataSetChanged();
                                                        // When the last product is removed, the fragment's
                                                        // empty-list view is shown and its RecyclerView is
                                                        // hidden.
                                                        if(alimentosAdapter.listado.getList().size()==0){
                                                            frag.nolist.setVisibility(View.VISIBLE);
                                                            frag.recicler.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        // A refused delete just closes the dialog; the list
                                                        // is left as it was and no message is shown.
                                                        dialog.dismiss();
                                                    }
                                                }else{
                                                    dialog.dismiss();
                                                    // The error dialog appears only when no response
                                                    // arrived at all.
                                                    CreateDialog.CreateDialogError(frag.getActivity(), "Error", "Error de conexión al servidor.");
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }

    /**
     * Stores the product for the click listeners and shows it. The quantity goes through
     * String.valueOf, so a number is shown as text rather than taken as a resource id by setText.
     */
    public void onBinding(Alimentos alimentos, int position) {
        this.item = alimentos;
        trash.setTag(position);
        alimento.setText(alimentos.getNombre().get());
        cantidadalimento.setText(String.valueOf(alimentos.getCantidad().get()));
    }
}
