/*
 * Holds a user's id, name, password and index as observable fields, plus an embedded PushRegister.
 * The four observable fields start null, so get() on them fails until a setter runs; only push is
 * created eagerly, carrying its own defaults (Activado true, the rest empty or zero).
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class Usuario {
    public ObservableField<String> ID_Usuario;
    public ObservableField<String> Usuario;
    public ObservableField<String> Contrasenya;
    public ObservableField<Integer> Indice;
    /**
     * setPush swaps this reference, so code holding the earlier PushRegister keeps the old one.
     */
    public PushRegister push = new PushRegister();

    public ObservableField<String> getID_Usuario() {
        return ID_Usuario;
    }

    public void setID_Usuario(ObservableField<String> ID_Usuario) {
        this.ID_Usuario = ID_Usuario;
    }

    public ObservableField<String> getUsuario() {
        return Usuario;
    }

    public void setUsuario(ObservableField<String> usuario) {
        Usuario = usuario;
    }

    public ObservableField<String> getContrasenya() {
        return Contrasenya;
    }

    public void setContrasenya(ObservableField<String> contrasenya) {
        Contrasenya = contrasenya;
    }

    public ObservableField<Integer> getIndice() {
        return Indice;
    }

    public void setIndice(ObservableField<Integer> indice) {
        Indice = indice;
    }

    public PushRegister getPush() {
        return push;
    }

    public void setPush(PushRegister push) {
        this.push = push;
    }
}
