// Stand-in for NeoForge's TriState: allow, deny or leave to the default.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, DEFAULT, FALSE;

}
