/*
 * Holds a single public integer constant, _all, fixed at zero.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

public class BR {
    public static final int _all = 0;
}
