// Stand-in for Minecraft's ResourceLocationException: thrown for a malformed resource id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
