/*
 * Command modes for a crew member; following the owner runs only in FOLLOW.
 */
package com.miromex.aeronauticcrewmod.crew;

public enum CrewCommandState {
    WANDER, FOLLOW, SIT
}
