/*
 * Builds a Gson with the PushRecived type adapter registered, for converting PushRecived objects
 * to and from JSON; it sends no requests.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.PushRecivedTypeAdapter;

public class PushRecivedHttp {
    public static Gson getGsonPushes() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PushRecived.class,new PushRecivedTypeAdapter());
        return gsonBuilder.create();
    }
}
