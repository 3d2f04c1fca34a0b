/*
 * Holds a single permission name string for the app's package.
 */
package com.jallenix.ipcalculator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jallenix.ipcalculator.permission.C2D_MESSAGE";
    }
}
