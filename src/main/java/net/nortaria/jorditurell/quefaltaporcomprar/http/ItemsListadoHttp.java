/*
 * Requests on the Alimentos held in a Compra. GetListado posts a Compra to ListAlimentos and
 * receives a ResponseAlimentos. AddAlimento, EditAlimento and DeleteItem each post one Alimentos
 * and receive a ResponseItemAlimentos. Every method builds its URI by appending one segment to the
 * base from getOdataBuilder and posts through the inherited post helper, using the Gson built here
 * in both directions.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.AlimentosTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.CompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseAlimentosTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseItemAlimentosTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpHybridResult;

public class ItemsListadoHttp extends HttpHybridResult<Compra,ResponseAlimentos> {
    /**
     * Has the same name as CompraHttp.getGsonCompra but registers a different set: Compra,
     * Alimentos and the two Alimentos response types, with no Usuario adapter. The two are
     * therefore not interchangeable.
     */
    public static Gson getGsonCompra() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Compra.class, new CompraTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseAlimentos.class, new ResponseAlimentosTypeAdapter());
        gsonBuilder.registerTypeAdapter(Alimentos.class, new AlimentosTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseItemAlimentos.class, new ResponseItemAlimentosTypeAdapter());
        return gsonBuilder.create();
    }

    public static ResponseAlimentos GetListado(Compra compra,HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("ListAlimentos");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseAlimentos.class, Compra.class, compra);
    }

    public static ResponseItemAlimentos AddAlimento(Alimentos item, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("AddAlimento");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemAlimentos.class, Alimentos.class, item);
    }

    public static ResponseItemAlimentos EditAlimento(Alimentos item, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("EditAlimento");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemAlimentos.class, Alimentos.class, item);
    }

    /**
     * The method is named DeleteItem, but the endpoint path is DeleteAlimento; the whole Alimentos
     * object is posted.
     */
    public static ResponseItemAlimentos DeleteItem(Alimentos item, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("DeleteAlimento");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemAlimentos.class, Alimentos.class, item);
    }
}
