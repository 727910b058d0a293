/*
 * A concrete ResponseList of Compra, built from JSON by ResponseCompraTypeAdapter.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseCompra extends ResponseList<Compra> {
}
