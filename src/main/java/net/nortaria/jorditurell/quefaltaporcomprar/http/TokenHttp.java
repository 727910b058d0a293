/*
 * Sends a PushRegister to the SavePush endpoint and returns the parsed ResponsePushRegister, using
 * a Gson limited to those two types.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponsePushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.PushRegisterTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponsePushRegisterTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpHybridResult;

public class TokenHttp extends HttpHybridResult<PushRegister,ResponsePushRegister> {
    /**
     * Has the same name as UsuarioHttp.getGsonLogin but registers only the PushRegister and
     * ResponsePushRegister adapters.
     */
    public static Gson getGsonLogin() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PushRegister.class, new PushRegisterTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponsePushRegister.class, new ResponsePushRegisterTypeAdapter());
        return gsonBuilder.create();
    }

    /**
     * Synchronized on the TokenHttp class, so concurrent getToken calls run one at a time. It
     * takes a different lock from UsuarioHttp.Login.
     */
    public synchronized static ResponsePushRegister getToken(PushRegister ses, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("SavePush");
        String uri = builder.build().toString();
        return post(uri, getGsonLogin(), ResponsePushRegister.class, PushRegister.class, ses);
    }
}
