/*
 * Fixes ResponseItem's item type to Compra as a concrete class.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseItemCompra extends ResponseItem<Compra> {
}
