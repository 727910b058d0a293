/*
 * Fixes ResponseItem's item type to Usuario as a concrete class.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseUsuario extends ResponseItem<Usuario> {

}
