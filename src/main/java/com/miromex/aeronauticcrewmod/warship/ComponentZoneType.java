/*
 * Kinds of ship zone; storage zones keep no block entity data.
 */
package com.miromex.aeronauticcrewmod.warship;

public enum ComponentZoneType {
    SEAT_BLOCK,
    MECHANICAL_ZONE,
    STORAGE_ZONE,
    OPTICS
}
