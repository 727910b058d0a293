/*
 * Exposes the host from URL as Rutas.Url, copied once when the class initialises.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

public class Rutas {
    public static String Url = URL.Url;
}
