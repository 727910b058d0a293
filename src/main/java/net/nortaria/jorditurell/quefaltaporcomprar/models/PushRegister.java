/*
 * Stores one device's push registration: token, user id, index, enabled flag and device id, all as
 * observable fields. Activado defaults to true, so a new registration counts as enabled until set
 * otherwise, while the other fields start empty or zero. PushRegisterTypeAdapter maps every field
 * to and from JSON, and Usuario embeds one instance.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class PushRegister {
    public ObservableField<String> token = new ObservableField<>("");
    public ObservableField<String> ID_User = new ObservableField<>("");
    public ObservableField<Integer> Indice = new ObservableField<>(0);
    public ObservableField<Boolean> Activado = new ObservableField<>(true);
    public ObservableField<String> IDDispositivo= new ObservableField<>("");


    /**
     * Explicit no-argument constructor; the field initializers supply every default.
     */
    public PushRegister(){

    }

    public ObservableField<String> getIDDispositivo() {
        return IDDispositivo;
    }

    public void setIDDispositivo(ObservableField<String> IDDispositivo) {
        this.IDDispositivo = IDDispositivo;
    }

    public ObservableField<String> getToken() {
        return token;
    }

    public void setToken(ObservableField<String> token) {
        this.token = token;
    }

    public ObservableField<String> getID_User() {
        return ID_User;
    }

    public void setID_User(ObservableField<String> ID_User) {
        this.ID_User = ID_User;
    }

    public ObservableField<Integer> getIndice() {
        return Indice;
    }

    public void setIndice(ObservableField<Integer> indice) {
        Indice = indice;
    }

    public ObservableField<Boolean> getActivado() {
        return Activado;
    }

    public void setActivado(ObservableField<Boolean> activado) {
        Activado = activado;
    }
}
