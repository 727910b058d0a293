/*
 * Carries the email, password and name for a new user as observable fields. Unlike most models
 * here these fields have no initializer and start as null, so a setter must run before any get()
 * call through the getters, or a NullPointerException follows.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class NewUsuario {
    public ObservableField<String> Email;
    public ObservableField<String> Contraseña;
    public ObservableField<String> nombre;

    public ObservableField<String> getEmail() {
        return Email;
    }

    public void setEmail(ObservableField<String> email) {
        Email = email;
    }

    public ObservableField<String> getContraseña() {
        return Contraseña;
    }

    public void setContraseña(ObservableField<String> contraseña) {
        Contraseña = contraseña;
    }

    public ObservableField<String> getNombre() {
        return nombre;
    }

    public void setNombre(ObservableField<String> nombre) {
        this.nombre = nombre;
    }
}
