/*
 * Fixes ResponseItem's item type to Alimentos as a concrete class.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponseItemAlimentos extends ResponseItem<Alimentos> {
}
