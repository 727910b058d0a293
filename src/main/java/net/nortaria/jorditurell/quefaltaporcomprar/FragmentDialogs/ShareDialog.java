/*
 * Shows a dialog that shares one shopping list with another user, who is named by the email typed
 * into the dialog. The list comes from the constructor, or it is restored from the "item" argument
 * in onCreate. onCreateView finds the button and the email field. onResume reads the saved session
 * and wires the button. A click shows a progress dialog, sends a ShareList request on a background
 * thread, and then returns to the UI thread to close both dialogs and show the result.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.R;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ShareListHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

public class ShareDialog extends DialogFragment {

    public static final String TAG = "Sharedialog";
    /**
     * The list to share: set by the two-argument constructor, or parsed from the arguments in
     * onCreate when the dialog was recreated.
     */
    Compra item;
    private EditText email;
    private Button save;
    private ProgressDialog loading;
    /**
     * Written by the background thread and read only inside the runnable it posts to the UI
     * thread, so the read comes after the request has finished.
     */
    private ResponseCompra response;
    private SharedPreferences prefs;
    /**
     * Stays null when preferences hold no "SES" entry; the share request is then sent without an
     * admin.
     */
    private Usuario ses;

    /**
     * Used when the system recreates the dialog; onCreate then reads the list from the arguments.
     */
    public ShareDialog(){
    }

    /**
     * Only the list is kept, also as JSON in the arguments so the dialog can be recreated; the ses
     * argument is not stored, so the session used when sharing is the one read back from
     * preferences in onResume.
     */
    public ShareDialog(Compra item, Usuario ses){
        this.item = item;
        Bundle args = new Bundle();
        args.putString("item", CompraHttp.getGsonCompra().toJson(item));
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation only the no-argument constructor runs, so item is null here and is
        // rebuilt from the JSON that the other constructor stored, using the same Gson.
        if (item == null) item = CompraHttp.getGsonCompra().fromJson(getArguments().getString("item"), Compra.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sharedialog, container, false);
        save = (Button) view.findViewById(R.id.sahrebtn);
        email = (EditText) view.findViewById(R.id.email_share);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session is read again on every resume, so a login or logout made while the dialog
        // was paused is picked up; the empty default means that no session is stored.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String jsonSES = prefs.getString("SES", "");
        if (!"".equals(jsonSES)) {
            Gson json = UsuarioHttp.getGsonLogin();
            ses = json.fromJson(jsonSES, Usuario.class);
        }
        // The listener is attached here rather than in onCreateView, so a click can only happen
        // after ses has been loaded.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading = new ProgressDialog(getActivity());
                loading.setTitle("Cargando");
                loading.setMessage("Compartiendo listado....");
                // The progress dialog cannot be dismissed by the user; only the UI callback below
                // closes it.
                loading.setCancelable(false);
                loading.show();
                // The activity is captured on the UI thread, so the worker has a reference to post
                // its result through even if getActivity() would no longer return it.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareList compartir = new ShareList();
                        // The request carries the list id as text, the typed email as the target
                        // user and, when a session exists, the session's user name as the admin.
                        compartir.setListado(new ObservableField<String>(item.getID_List().get().toString()));
                        compartir.setUser(new ObservableField<String>(email.getText().toString()));
                        if(ses!=null)compartir.setAdmin(new ObservableField<String>(ses.getUsuario().get()));
                        // This blocks the worker thread until the server answers; the result is
                        // kept in the field for the UI callback.
                        response = ShareListHttp.GetListado(compartir, null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is shown if the dialog was detached while the request
                                // ran.
                                if (getActivity() == null) return;
                                // The share dialog is closed before the result dialog is shown,
                                // whatever the outcome.
                                getDialog().dismiss();
                                loading.dismiss();
                                // A shared list comes back among that user's lists; a failed or
                                // refused share brings none.
                                if (response != null && response.getList().size() > 0)
                                    CreateDialog.CreateDialogError(getActivity(), "Compartido", "Listado compartido con " + email.getText().toString());
                                else
                                    CreateDialog.CreateDialogError(getActivity(), "Error", "No se ha podido compartir el listado con " + email.getText().toString());
                            }
                        });
                    }
                }).start();
            }
        });
    }

}
