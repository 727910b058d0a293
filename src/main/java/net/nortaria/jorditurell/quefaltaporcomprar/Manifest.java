/*
 * Declares the custom C2D_MESSAGE permission name as a constant, so code can refer to it by name.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

public final class Manifest {
    public static final class permission {
        /**
         * Permiso de la app para los mensajes C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="net.nortaria.jorditurell.quefaltaporcomprar.permission.C2D_MESSAGE";
    }
}
