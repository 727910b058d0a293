/*
 * Login and registration requests for a Usuario. Each posts the user to its own path under the
 * base from getOdataBuilder and parses a ResponseUsuario with the Gson built here. The list row
 * also uses that Gson to turn the session user into JSON before opening a list.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseUsuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.PushRegisterTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.ResponseUsuarioTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.models.gson.UsuarioTypeAdapter;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpHybridResult;

public class UsuarioHttp extends HttpHybridResult<Usuario,ResponseUsuario> {
    /**
     * Registers PushRegister alongside Usuario and ResponseUsuario.
     */
    public static Gson getGsonLogin() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Usuario.class,new UsuarioTypeAdapter());
        gsonBuilder.registerTypeAdapter(ResponseUsuario.class, new ResponseUsuarioTypeAdapter());
        gsonBuilder.registerTypeAdapter(PushRegister.class,new PushRegisterTypeAdapter());
        return gsonBuilder.create();
    }

    /**
     * Synchronized on the UsuarioHttp class, so two Login calls never overlap. Registro is not
     * synchronized and can run at the same time as a Login.
     */
    public synchronized static ResponseUsuario Login(Usuario ses, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("Login");
        String uri = builder.build().toString();
        return post(uri, getGsonLogin(), ResponseUsuario.class, Usuario.class, ses);
    }

    public static ResponseUsuario Registro(Usuario user, HttpFragment context) {
        Uri.Builder builder = getOdataBuilder().appendPath("Registro");
        String uri = builder.build().toString();
        return post(uri, getGsonLogin(), ResponseUsuario.class, Usuario.class, user);
    }
}
