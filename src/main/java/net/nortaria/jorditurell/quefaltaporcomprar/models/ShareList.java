/*
 * Describes one sharing of a list, with user, list, admin and UUID strings held in observable
 * fields that start empty. Each setter swaps in a new field object instead of updating the value,
 * so code that kept the previous ObservableField, such as a binding, keeps reading the old one.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class ShareList {
    public ObservableField<String> User=new ObservableField<>("");
    public ObservableField<String> Listado=new ObservableField<>("");
    public ObservableField<String> Admin=new ObservableField<>("");
    public ObservableField<String> UUID=new ObservableField<>("");

    public ObservableField<String> getUUID() {
        return UUID;
    }

    public void setUUID(ObservableField<String> UUID) {
        this.UUID = UUID;
    }

    public ObservableField<String> getAdmin() {
        return Admin;
    }

    public void setAdmin(ObservableField<String> admin) {
        Admin = admin;
    }

    public ObservableField<String> getUser() {
        return User;
    }

    public void setUser(ObservableField<String> user) {
        User = user;
    }

    public ObservableField<String> getListado() {
        return Listado;
    }

    public void setListado(ObservableField<String> listado) {
        Listado = listado;
    }
}
