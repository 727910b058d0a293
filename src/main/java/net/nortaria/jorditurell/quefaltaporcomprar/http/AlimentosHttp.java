/*
 * Supplies a Gson with the custom type adapters for Alimentos and ListAlimentos registered.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ListAlimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.AlimentosTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseListAlimentosTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpResult;

public class AlimentosHttp extends HttpResult<ListAlimentos> {
    @NonNull
    public static Gson getGsonAlimentos() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Alimentos.class,new AlimentosTypeAdapter());
        gsonBuilder.registerTypeAdapter(ListAlimentos.class, new ResponseListAlimentosTypeAdapter());
        return gsonBuilder.create();
    }
}
