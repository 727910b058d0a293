/*
 * Fixes ResponseItem's item type to PushRegister as a concrete class.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models;

public class ResponsePushRegister extends ResponseItem<PushRegister> {
}
