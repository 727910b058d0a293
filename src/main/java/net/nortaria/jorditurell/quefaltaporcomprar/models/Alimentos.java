/*
 * Holds one shopping-list entry as data-binding observable fields, each starting at an empty
 * string or zero so a fresh instance has no null field. AlimentosTypeAdapter fills it from JSON
 * through the setters and reads it back through the getters. Every setter replaces the whole
 * ObservableField object rather than calling set on it, so anything already holding the previous
 * field object, such as a binding listener, is not told about the new one.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class Alimentos {
    public ObservableField<String> Nombre = new ObservableField<>("");
    public ObservableField<Integer> Cantidad = new ObservableField<>(0);
    public ObservableField<String> ID_SES = new ObservableField<>("");
    public ObservableField<Integer> ID_List = new ObservableField<>(0);
    public ObservableField<Integer> ID_Item = new ObservableField<>(0);
    public ObservableField<String> FechaC = new ObservableField<>("");

    /**
     * Returns the same Nombre field as getNombre; the serializer reads the name through this
     * getter.
     */
    public ObservableField<String> getProducto() {
        return Nombre;
    }

    /**
     * Same effect as setNombre: both replace Nombre.
     */
    public void setProducto(ObservableField<String> nombre) {
        Nombre = nombre;
    }

    public ObservableField<Integer> getCantidad() {
        return Cantidad;
    }

    public void setCantidad(ObservableField<Integer> cantidad) {
        Cantidad = cantidad;
    }

    public ObservableField<String> getID_SES() {
        return ID_SES;
    }

    public ObservableField<String> getNombre() {
        return Nombre;
    }

    public void setNombre(ObservableField<String> nombre) {
        Nombre = nombre;
    }

    public ObservableField<Integer> getID_List() {
        return ID_List;
    }

    public void setID_List(ObservableField<Integer> ID_List) {
        this.ID_List = ID_List;
    }

    public ObservableField<Integer> getID_Item() {
        return ID_Item;
    }

    public void setID_Item(ObservableField<Integer> ID_Item) {
        this.ID_Item = ID_Item;
    }

    public ObservableField<String> getFechaC() {
        return FechaC;
    }

    public void setFechaC(ObservableField<String> fechaC) {
        FechaC = fechaC;
    }

    public void setID_SES(ObservableField<String> ID_SES) {
        this.ID_SES = ID_SES;
    }
}
