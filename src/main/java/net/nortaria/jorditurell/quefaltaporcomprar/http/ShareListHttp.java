/*
 * Posts a ShareList to the ShareList endpoint and reads the reply as a ResponseCompra. The Gson
 * used registers adapters for Compra, ResponseCompra and ShareList, so the reply's Compra entries
 * go through the Compra adapter.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseShareList;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.CompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseCompraTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ShareListTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpHybridResult;

public class ShareListHttp extends HttpHybridResult<ShareList,ResponseShareList> {

    /**
     * Builds a new Gson on each call, with the three adapters registered.
     */
    public static Gson getGsonShare() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Compra.class,new CompraTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseCompra.class, new ResponseCompraTypeAdapter());
        gsonBuilder.registerTypeAdapter(ShareList.class,new ShareListTypeAdapter());
        return gsonBuilder.create();
    }

    /**
     * Despite its name, this posts to the ShareList path, not MyList. The reply is parsed as
     * ResponseCompra.
     */
    public static ResponseCompra GetListado(ShareList share, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("ShareList");
        String uri = builder.build().toString();
        return post(uri, getGsonShare(), ResponseCompra.class, ShareList.class, share);
    }
}
