/*
 * Login dialog that sends the typed user name and password, together with this device's ID and the
 * stored push token, to UsuarioHttp.Login. The request runs on a background thread behind a
 * non-cancelable progress dialog, and its result is handled on the UI thread, where a successful
 * login hands the returned Usuario to Inicio.ChangeView. Every other outcome closes the dialog and
 * shows an error through CreateDialog. It extends the framework android.app.DialogFragment, while
 * CrearListado uses the support-library one.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import net.nortaria.jorditurell.quefaltaporcomprar.Inicio;
import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseUsuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.Dispositivo;

public class DialogAcceso extends DialogFragment {

    private EditText user;
    private EditText pass;
    private Button login;
    private ResponseUsuario response;
    private Usuario ses;
    private SharedPreferences prefs;
    private ProgressDialog loading;

    public DialogAcceso(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.accesodialog, container, false);
        user = (EditText)view.findViewById(R.id.user);
        pass = (EditText)view.findViewById(R.id.pass);
        login = (Button)view.findViewById(R.id.loginbtn);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The push token is read from these preferences at click time.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());

        // Registered again on each resume, which replaces any earlier listener.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //creamos el modelo
                ses = new Usuario();
                ses.setContrasenya(new ObservableField<String>(pass.getText().toString()));
                ses.setUsuario(new ObservableField<String>(user.getText().toString()));
                // Indice and ID_Usuario start as 0 and an empty string; the user name and password
                // are the only typed input.
                ses.setIndice(new ObservableField<Integer>(0));
                ses.setID_Usuario(new ObservableField<String>(""));
                //ID Android
                String sID = Dispositivo.GetId(getActivity().getBaseContext()).toString();
                // The device ID and push token go into the Push part of the model; a missing
                // TokenGoogle preference is sent as an empty string.
                ses.getPush().setIDDispositivo(new ObservableField<String>(sID));
                //token google
                ses.getPush().setToken(new ObservableField<String>(prefs.getString("TokenGoogle", "")));
                loading = new ProgressDialog(getActivity());
                loading.setTitle("Cargando");
                loading.setMessage("Identificandose....");
                loading.setCancelable(false);
                loading.show();

                // Captured before the thread starts so the worker can post its result back to the
                // UI thread.
                final Activity activity = getActivity();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The network call runs off the UI thread; response is a field so the
                        // posted runnable can read it.
                        response = UsuarioHttp.Login(ses,null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is shown if the dialog was detached while the request
                                // ran.
                                if (getActivity() == null) return;

                                if (response != null) {
                                    // A login succeeds only with a true status and a non-null
                                    // item. A true status without an item, or a false status,
                                    // shows the server's message.
                                    if(response.getStatus().get() == true){
                                        if (response.getItem().get() != null) {

                                            // Both dialogs close before the view switches to the
                                            // signed-in user. getActivity() is cast to Inicio, so
                                            // this dialog has to be shown from that activity.
                                            getDialog().dismiss();
                                            loading.dismiss();
                                            ((Inicio)getActivity()).ChangeView(response.getItem().get());

                                        } else {
                                            getDialog().dismiss();
                                            loading.dismiss();
                                            CreateDialog.CreateDialogError(getActivity(),"Error",response.getMessage().get());
                                        }
                                    }else{
                                        getDialog().dismiss();
                                        loading.dismiss();
                                        CreateDialog.CreateDialogError(getActivity(),"Error",response.getMessage().get());
                                    }
                                }else{
                                    // A null response is reported as a connection error, since
                                    // there is no server message to show.
                                    loading.dismiss();
                                    getDialog().dismiss();
                                    CreateDialog.CreateDialogError(getActivity(),"Error", "Error de conexión al servidor");
                                }

                            }
                        });


                    }
                });
                t.start();
            }
        });



    }
}
