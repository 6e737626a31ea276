// Stand-in for CBC's BigCannonPropellantBlock: a munition block that is propellant (cartridges, charges).
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonMunitionBlock;

public interface BigCannonPropellantBlock extends BigCannonMunitionBlock {
}
