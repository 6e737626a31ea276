// Stand-in for Sable's entry class: holds HELPER, the sub-level queries the mod uses.
package dev.ryanhcode.sable;

public final class Sable {
    public static final SableHelper HELPER = new SableHelper();

    private Sable() {}
}
