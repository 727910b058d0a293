/*
 * Registers the device for push messages with the app server whenever Firebase issues a new token.
 * onTokenRefresh reads the token and hands it to SendRegistrationToAppServer. That method gathers
 * the device id and, if a session is saved, the user id. A background thread then sends the
 * registration and records in preferences whether the server accepted it.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.Push;

import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;

import java.util.UUID;

import net.nortaria.jorditurell.quefaltaporcomprar.http.TokenHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponsePushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.Dispositivo;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.HttpResult;

public class InstanceListenerService extends FirebaseInstanceIdService {

    private PushRegister pushRegister;
    private SharedPreferences prefs;
    /**
     * Starts as an empty user, so the ID check below works when no session has been saved.
     */
    Usuario ses = new Usuario();

    @Override
    public void onTokenRefresh() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            SendRegistrationToAppServer(token);
        }catch(Exception e){
            // This catches failures while getting the token or preparing the request; anything
            // thrown later on the worker thread is not caught here.
            Log.e("ServicePush", e.getMessage());
        }
    }

    void SendRegistrationToAppServer(final String token) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String cliente = prefs.getString("SES", "");
        if (!HttpResult.isNullOrEmpty(cliente)) {
            Gson gson = UsuarioHttp.getGsonLogin();
            ses = gson.fromJson(cliente, Usuario.class);
        }

        // The device id is sent with each registration, so the server can tell devices apart even
        // when no user is logged in.
        UUID iddispositivo = Dispositivo.GetId(getApplicationContext());

        pushRegister = new PushRegister();
        pushRegister.setToken(new ObservableField<String>(token));
        pushRegister.setIDDispositivo(new ObservableField<String>(iddispositivo.toString()));
        // A user id is attached only when the saved session has one; otherwise the token is
        // registered for the device alone.
        if(ses.ID_Usuario!=null)pushRegister.setID_User(ses.getID_Usuario());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponsePushRegister tokenmobi = TokenHttp.getToken(pushRegister, null);
                // Both branches store the token under "TokenGoogle"; only the "InsertToken" flag
                // differs, recording whether the server accepted the registration.
                if(!tokenmobi.getStatus().get()){
                    prefs.edit().putBoolean("InsertToken", false).apply();
                    prefs.edit().putString("TokenGoogle", token).apply();
                }else{
                    prefs.edit().putBoolean("InsertToken", true).apply();
                    prefs.edit().putString("TokenGoogle", token).apply();
                }
            }
        }).start();
    }

}
