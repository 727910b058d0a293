package net.nortaria.jorditurell.quefaltaporcomprar.myfunctions;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogos de aviso con un titulo y un mensaje.
 */
public class CreateDialog {

    /**
     * Muestra el dialogo de error con un boton OK que lo cierra.
     */
    public static void CreateDialogError(Activity activity, String title, String message) {
        CreateDialogError(title, message, activity).setPositiveButton("OK", null).show();
    }

    /**
     * Devuelve el dialogo sin mostrar, para que quien lo llama le ponga sus botones.
     */
    public static AlertDialog.Builder CreateDialogError(String title, String message, Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
    }
}
