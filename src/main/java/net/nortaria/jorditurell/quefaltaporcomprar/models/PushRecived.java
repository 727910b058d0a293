/*
 * Holds a received push message as observable fields: a title, the message text, a list id and an
 * integer id, starting empty or zero. PushRecivedTypeAdapter fills it from JSON and writes it back
 * under the same keys.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class PushRecived {
    public ObservableField<String> Titulo = new ObservableField<>("");
    public ObservableField<String> Mensaje = new ObservableField<>("");
    /**
     * Kept as a String here, while Compra and Alimentos hold ID_List as an Integer; the adapter
     * reads it with the string helper to match.
     */
    public ObservableField<String> ID_List = new ObservableField<>("");
    public ObservableField<Integer> ID = new ObservableField<>(0);

    public ObservableField<String> getTitulo() {
        return Titulo;
    }

    public ObservableField<Integer> getID() {
        return ID;
    }

    public void setID(ObservableField<Integer> ID) {
        this.ID = ID;
    }

    public void setTitulo(ObservableField<String> titulo) {
        Titulo = titulo;
    }

    public ObservableField<String> getMensaje() {
        return Mensaje;
    }

    public void setMensaje(ObservableField<String> mensaje) {
        Mensaje = mensaje;
    }

    public ObservableField<String> getID_List() {
        return ID_List;
    }

    public void setID_List(ObservableField<String> ID_List) {
        this.ID_List = ID_List;
    }
}
