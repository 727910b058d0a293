/*
 * Sends Compra-related requests. Each method appends one path segment to the base builder from
 * getOdataBuilder, posts the given object, and returns the parsed reply. Both directions go
 * through the Gson from getGsonCompra, which the list row also uses to turn a Compra into JSON.
 * GetListado posts a Usuario and receives a ResponseCompra; AddList, EditItemCompra and
 * DeleteCompra post a Compra and receive a ResponseItemCompra.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.CompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.PushRegisterTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseCompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseItemCompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.UsuarioTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpHybridResult;

public class CompraHttp extends HttpHybridResult<Usuario,ResponseCompra> {
    /**
     * Registers adapters for every type these endpoints send or receive, plus PushRegister. A new
     * instance is built on each call.
     */
    public static Gson getGsonCompra() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Usuario.class,new UsuarioTypeAdapter());
        gsonBuilder.registerTypeAdapter(PushRegister.class,new PushRegisterTypeAdapter());
        gsonBuilder.registerTypeAdapter(Compra.class,new CompraTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseCompra.class, new ResponseCompraTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseItemCompra.class, new ResponseItemCompraTypeAdapter());
        return gsonBuilder.create();
    }

    public static ResponseCompra GetListado(Usuario user,HttpFragment context) {
        // For a base URI b, the request goes to b with MyList appended as the last path segment.
        Uri.Builder builder = getOdataBuilder().appendPath("MyList");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseCompra.class, Usuario.class, user);
    }

    public static ResponseItemCompra AddList(Compra compra, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("AddCompra");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemCompra.class, Compra.class, compra);
    }

    /**
     * Unlike its siblings, this is an instance method, so calling it needs a CompraHttp object.
     */
    public ResponseItemCompra EditItemCompra(Compra compra, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("EditCompra");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemCompra.class, Compra.class, compra);
    }

    /**
     * Posts the Compra as it stands; the list row sets ID_SES on it before calling.
     */
    public static ResponseItemCompra DeleteCompra(Compra item, Object o) {
        Uri.Builder builder = getOdataBuilder().appendPath("DeleteCompra");
        String uri = builder.build().toString();
        return post(uri, getGsonCompra(), ResponseItemCompra.class, Compra.class, item);
    }
}
