/*
 * Shows one received push in a card and, when the card is tapped, opens the list that the push
 * refers to. onBinding sets the title and message and installs a new click listener on each bind.
 * On a tap, the listener builds a Compra that carries only the list ID, asks the pushes fragment
 * to drop entries for that ID, and then loads the list contents using the session JSON stored in
 * prefs under SES.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder;

import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListPushesFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;

public class PushViewHolder extends RecyclerView.ViewHolder {
    private final TextView titulo;
    private final TextView msg;
    private final FragmentManager supportFragmentManager;
    private final SharedPreferences prefs;
    private final CardView card;
    /**
     * The push bound last; the card listener reads it when the card is clicked.
     */
    private PushRecived item;
    private PushRecived notificacion;
    private final ListPushesFragment pushesFragment;

    public PushViewHolder(View itemView, FragmentManager supportFragmentManager, SharedPreferences prefs, ListPushesFragment pushesFragment) {
        super(itemView);
        this.pushesFragment=pushesFragment;
        this.supportFragmentManager=supportFragmentManager;
        this.prefs=prefs;
        this.titulo = itemView.findViewById(R.id.titulopush);
        this.msg = itemView.findViewById(R.id.msgpush);
        this.card = itemView.findViewById(R.id.cardpush);
    }

    public void onBinding(PushRecived pushRecived, final int position) {
        this.item=pushRecived;
        this.titulo.setText(pushRecived.getTitulo().get());
        this.msg.setText(pushRecived.getMensaje().get());
        this.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificacion=item;
                Compra listcompra = new Compra();
                // The push holds the list ID as a string. For "42" the new Compra gets 42;
                // parseInt throws NumberFormatException if the text is not a decimal integer.
                listcompra.setID_List(new ObservableField<Integer>(Integer.parseInt(item.getID_List().get())));
                Gson GsonList = CompraHttp.getGsonCompra();
                String jsonList = GsonList.toJson(listcompra);
                // Runs before the contents are loaded, with the same parsed ID.
                pushesFragment.DeleteItems(Integer.parseInt(item.getID_List().get()));
                // If no SES entry is stored, the empty default string is passed as the session.
                ListadoAlimentosFragment.LoadPush(supportFragmentManager,prefs.getString("SES",""),jsonList);
            }
        });
    }
}
