// Stand-in for CBC's AbstractMountedCannonContraption: a cannon carried by a mount, with the direction its barrel initially points.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.core.Direction;

public abstract class AbstractMountedCannonContraption extends Contraption {
    protected Direction initialOrientation = Direction.NORTH;

    public Direction initialOrientation() {
        return initialOrientation;
    }
}
