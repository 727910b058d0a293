/*
 * A concrete ResponseList of Alimentos, built from JSON by ResponseAlimentosTypeAdapter.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseAlimentos extends ResponseList<Alimentos> {
}
