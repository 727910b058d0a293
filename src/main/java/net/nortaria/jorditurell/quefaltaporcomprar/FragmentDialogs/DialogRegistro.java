/*
 * Registers a new account from an email and two password fields, then logs in with the same
 * credentials and stores the resulting session. onCreateView binds the fields and onResume wires
 * the save button, whose handler validates the input and, on success, runs the registration
 * request on a background thread. When registration returns a user, a second background thread
 * logs in with the returned user name, the device id and the stored push token. Results come back
 * to the UI thread through the captured Activity, and the shared response field is overwritten by
 * the login. A successful login is stored as JSON under "SES" in the default preferences and
 * handed to the hosting Inicio activity.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.UUID;

import net.nortaria.jorditurell.quefaltaporcomprar.Inicio;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseUsuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.Dispositivo;

public class DialogRegistro  extends DialogFragment{

    /**
     * Bound in onCreateView and read when save is clicked, including from the background threads.
     */
    private EditText login, nombre, pass, repetir;
    /**
     * Non-cancellable progress dialog shown for the whole registration plus login sequence; the
     * result branches dismiss it.
     */
    private ProgressDialog loading;
    /**
     * Written first by the registration thread, then overwritten by the login thread; each UI
     * callback reads it after its own request has set it.
     */
    private ResponseUsuario response;
    /**
     * Set in onResume; supplies the push token under "TokenGoogle" and receives the session JSON
     * under "SES".
     */
    private SharedPreferences prefs ;
    private Button save;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here but the listener is attached in onResume, once the fragment's
        // Activity is available.
        View view  = inflater.inflate(R.layout.registro,container, false);
        login = (EditText)view.findViewById(R.id.logintext);
        pass = (EditText)view.findViewById(R.id.passtext);
        repetir = (EditText)view.findViewById(R.id.repetirpasstext);
        save = (Button)view.findViewById(R.id.guardar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume from the Activity's default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Setting a listener replaces the previous one, so repeated resumes do not stack click
        // handlers.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: email format, password present, repeat present, passwords
                // equal. The first failure closes this dialog before the error is shown, so the
                // user has to reopen it to try again.
                if(isValidEmail(login.getText().toString())){
                    if(!pass.getText().toString().isEmpty()){
                        if(!repetir.getText().toString().isEmpty()){
                            // Exact string comparison, so "abc" and "abc " count as different.
                            if(pass.getText().toString().equals(repetir.getText().toString())){
                                loading = new ProgressDialog(getActivity());
                                loading.setTitle("Cargando");
                                loading.setMessage("Registrandose....");
                                // Not cancellable, so the user cannot back out while a request is
                                // in flight.
                                loading.setCancelable(false);
                                loading.show();
                                // Captured on the UI thread so the worker threads have an Activity
                                // to post results back through.
                                final Activity activity = getActivity();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The registration request carries the typed email and
                                        // password, index 0 and an empty ID_Usuario.
                                        Usuario user = new Usuario();
                                        user.setUsuario(new ObservableField<>(login.getText().toString()));
                                        user.setContrasenya(new ObservableField<>(pass.getText().toString()));
                                        user.setIndice(new ObservableField<>(0));
                                        user.setID_Usuario(new ObservableField<>(""));
                                        // Blocking network call, run off the UI thread; a null
                                        // result is treated below as an unknown failure.
                                        response = UsuarioHttp.Registro(user,null);
                                        // getActivity() is null if the fragment was detached
                                        // while the request was running; then nothing is shown.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) return;
                                                // Registration outcome: a null response shows a
                                                // generic error, a response with no item shows "user
                                                // already exists", and a returned item starts the
                                                // login. The status flag is not checked at this
                                                // step.
                                                if(response != null){
                                                    if (response.getItem().get() != null) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The login uses the user name returned by
                                                                // registration, not the typed text, with the typed
                                                                // password.
                                                                Usuario user = new Usuario();
                                                                user.setUsuario(new ObservableField<>(response.getItem().get().getUsuario().get()));
                                                                user.setContrasenya(new ObservableField<>(pass.getText().toString()));
                                                                user.setIndice(new ObservableField<>(0));
                                                                user.setID_Usuario(new ObservableField<>(""));
                                                                // Device id from Dispositivo and push token from
                                                                // preferences, an empty string if no token has been
                                                                // stored.
                                                                user.getPush().setIDDispositivo(new ObservableField<>(Dispositivo.GetId(activity.getBaseContext()).toString()));
                                                                user.getPush().setToken(new ObservableField<>(prefs.getString("TokenGoogle","")));
                                                                // Replaces the registration response; only the login
                                                                // result is read from here on.
                                                                response = UsuarioHttp.Login(user,null);
                                                                activity.runOnUiThread(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (getActivity() == null) return;
                                                                            // A null login response closes both dialogs without
                                                                            // any error message.
                                                                            if(response != null) {
                                                                                // A false status closes both dialogs and shows the
                                                                                // server's message.
                                                                                if (response.getStatus().get()) {
                                                                                    if (response.getItem().get() != null) {
                                                                                        // An all-zero UUID in the returned ID_Usuario counts
                                                                                        // as "no session". In that case both dialogs close
                                                                                        // and nothing is saved. A malformed id would throw
                                                                                        // IllegalArgumentException.
                                                                                        if (!UUID.fromString(response.getItem().get().getID_Usuario().get()).equals(UUID.fromString("00000000-0000-0000-0000-000000000000"))) {
                                                                                            getDialog().dismiss();
                                                                                            loading.dismiss();
                                                                                            Gson jsonuser = UsuarioHttp.getGsonLogin();
                                                                                            // Serialized with UsuarioHttp's login Gson and
                                                                                            // written asynchronously by apply(); the user is
                                                                                            // then passed to Inicio.ChangeView, which requires
                                                                                            // the host Activity to be an Inicio or the cast
                                                                                            // throws ClassCastException.
                                                                                            prefs.edit().putString("SES", jsonuser.toJson(response.getItem().get())).apply();
                                                                                            ((Inicio) getActivity()).ChangeView(response.getItem().get());
                                                                                        } else {
                                                                                            getDialog().dismiss();
                                                                                            loading.dismiss();
                                                                                        }
                                                                                    } else {
                                                                                        getDialog().dismiss();
                                                                                        loading.dismiss();
                                                                                    }
                                                                                } else {
                                                                                    loading.dismiss();
                                                                                    getDialog().dismiss();
                                                                                    CreateDialog.CreateDialogError(getActivity(), "Error", response.getMessage().get());
                                                                                }
                                                                            }else{
                                                                                loading.dismiss();
                                                                                getDialog().dismiss();
                                                                            }
                                                                        }
                                                                    }
                                                                );
                                                            }
                                                        }).start();
                                                    } else {
                                                        // Registration answered but returned no user,
                                                        // reported as an existing account.
                                                        loading.dismiss();
                                                        getDialog().dismiss();
                                                        CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "El usuario ya existe.");
                                                    }
                                                }else{
                                                    // No response at all from registration.
                                                    loading.dismiss();
                                                    getDialog().dismiss();
                                                    CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "No sabemos que ha pasado pero algo no ha ido bien. \n Intentelo mas tarde.");
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }else{
                                getDialog().dismiss();
                                CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "Las Contrase\u00f1as no coinciden.");
                            }
                        }else{
                            getDialog().dismiss();
                            CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "Hay que rellenar el campo de repetir la contrase\u00f1a.");
                        }
                    }else{
                        getDialog().dismiss();
                        CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "Hay que rellenar el campo de contrase\u00f1a.");
                    }
                }else{
                    getDialog().dismiss();
                    CreateDialog.CreateDialogError(getActivity(), getString(R.string.error), "El usuario no es un Email.");
                }
            }
        });
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
