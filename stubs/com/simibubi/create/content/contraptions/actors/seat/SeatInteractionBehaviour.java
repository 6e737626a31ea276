// Stand-in for Create's SeatInteractionBehaviour: the seat behaviour registered for seat blocks on contraptions.
package com.simibubi.create.content.contraptions.actors.seat;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;

public class SeatInteractionBehaviour extends MovingInteractionBehaviour {
}
