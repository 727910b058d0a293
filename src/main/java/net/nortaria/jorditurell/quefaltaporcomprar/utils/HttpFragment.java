/*
 * Lets HTTP helpers read or replace the entity at a list position and show or close a progress
 * dialog.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.utils;

import android.support.v4.app.FragmentActivity;

public interface HttpFragment<T> {
    T getEntity(int position);
    void setEntity(int position, T object);
    void dismissProgressDialog();
    void showProgressDialog(String title, String msg);
    FragmentActivity getActivity();
}
