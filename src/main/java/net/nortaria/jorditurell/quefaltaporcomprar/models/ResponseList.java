package net.nortaria.jorditurell.quefaltaporcomprar.models;

import android.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of E with the status the server sends; the list starts empty, so a new instance
 * serves as an empty list.
 */
public class ResponseList<E> {
    public ObservableField<Boolean> Status;
    public List<E> list = new ArrayList<>();

    public List<E> getList() {
        return list;
    }

    public void setStatus(ObservableField<Boolean> status) {
        Status = status;
    }
}
