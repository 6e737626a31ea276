/*
 * Lists three firing modes: converged, parallel and salvo spread.
 */
package com.miromex.aeronauticcrewmod.warship;

public enum FiringMode {
    CONVERGED,
    PARALLEL,
    SALVO_SPREAD
}
