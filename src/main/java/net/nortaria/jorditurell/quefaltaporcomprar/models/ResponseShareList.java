/*
 * A ResponseList of Compra, the same element type as ResponseCompra.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseShareList extends ResponseList<Compra>{
}
