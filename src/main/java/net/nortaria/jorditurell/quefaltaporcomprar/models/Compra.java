/*
 * Describes one shopping list with an integer list id, a title, a GUID and an ID_SES string, each
 * an observable field defaulting to zero or empty. CompraTypeAdapter builds it from JSON with the
 * setters and writes it back with the getters, and ResponseCompra and ResponseShareList carry
 * lists of it.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class Compra {
    public ObservableField<Integer> ID_List = new ObservableField<>(0);
    public ObservableField<String> Titulo = new ObservableField<>("");
    public ObservableField<String> GUID = new ObservableField<>("");
    public ObservableField<String> ID_SES = new ObservableField<>("");

    public ObservableField<Integer> getID_List() {
        return ID_List;
    }

    public ObservableField<String> getID_SES() {
        return ID_SES;
    }

    public void setID_SES(ObservableField<String> ID_SES) {
        this.ID_SES = ID_SES;
    }

    public void setID_List(ObservableField<Integer> ID_List) {
        this.ID_List = ID_List;
    }

    public ObservableField<String> getTitulo() {
        return Titulo;
    }

    public void setTitulo(ObservableField<String> titulo) {
        Titulo = titulo;
    }

    public ObservableField<String> getGUID() {
        return GUID;
    }

    public void setGUID(ObservableField<String> GUID) {
        this.GUID = GUID;
    }
}
