/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.bravavel.constitutionoftexas;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.bravavel.constitutionoftexas.permission.C2D_MESSAGE";
    }
}
