/*
 * Generic response wrapper holding one item of type E, a status flag and a message, each in an
 * observable field. No field has an initializer, so each stays null until its setter runs, and
 * get() on it fails before then.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

public class ResponseItem <E>{
    public ObservableField<Boolean> status;
    public ObservableField<E> item;
    public ObservableField<String> message;


    public ObservableField<Boolean> getStatus() {
        return status;
    }

    public void setStatus(ObservableField<Boolean> status) {
        this.status = status;
    }

    public ObservableField<E> getItem() {
        return item;
    }

    public void setItem(ObservableField<E> item) {
        this.item = item;
    }

    public ObservableField<String> getMessage() {
        return message;
    }

    public void setMessage(ObservableField<String> message) {
        this.message = message;
    }
}
