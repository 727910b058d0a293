/*
 * Holds the server host string; Rutas copies it into its own Url field.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

/**
 * Host del servidor con el que se realiza la conexion.
 */
class URL {
    public static String Url="www.shopping-list.example/";
}
