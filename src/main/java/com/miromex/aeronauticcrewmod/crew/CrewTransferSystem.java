/*
 * Plans and carries out moves of crew from occupied reserve seats to empty repair, gunner and
 * loader seats across a warship's connected fleet. tick must be called once per server tick: it
 * counts down pending tasks, runs those that reach zero, and plans new ones every 20 game ticks.
 * Planning fills empty stations in priority order with the best-skilled reserve. A task stores
 * only two positions, so both seats are checked again when it runs.
 */
package com.miromex.aeronauticcrewmod.crew;

import com.miromex.aeronauticcrewmod.block.entity.BaseCrewSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.LoaderSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.RepairSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.ReserveSeatBlockEntity;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;

import dev.ryanhcode.sable.Sable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CrewTransferSystem {
    private final Warship warship;
    /**
     * No source or target position appears in more than one pending task, because planning skips
     * any position isPosInTransfer reports.
     */
    private final List<TransferTask> activeTransfers = new ArrayList<>();

    public CrewTransferSystem(Warship warship) {
        this.warship = warship;
    }

    public void tick(ServerLevel level, WarshipManager manager) {
        // 1. Bestehende Transfers voranbringen und ggf. ausführen!
        Iterator<TransferTask> iterator = activeTransfers.iterator();
        while (iterator.hasNext()) {
            TransferTask task = iterator.next();
            task.ticksRemaining--;

            if (task.ticksRemaining <= 0) {
                executeTransfer(level, task);
                // The task is removed even if executeTransfer did nothing, so a failed move is not
                // retried.
                iterator.remove();
            }
        }

        // 2. Alle 20 Ticks (1 Sekunde): Neue Transfers verplanen
        if (level.getGameTime() % 20 == 0) {
            assignNewTransfers(level, manager);
        }
    }

    private void executeTransfer(ServerLevel level, TransferTask task) {
        BlockEntity sourceBe = level.getBlockEntity(task.sourcePos);
        // The move is dropped if the source is no longer a reserve seat, has no living occupant,
        // or the target is not a crew seat.
        if (sourceBe instanceof ReserveSeatBlockEntity reserveBe) {

            CrewMemberEntity crew = reserveBe.getOccupant();
            if (crew != null && crew.isAlive()) {
                // Check ob der Zielstuhl echt noch frei ist
                BlockEntity targetBe = level.getBlockEntity(task.targetPos);
                if (targetBe instanceof BaseCrewSeatBlockEntity targetSeatBe) {
                    if (targetSeatBe.isOccupied()) {
                        return; // Mannschaft bleibt einfach in der Reserve sitzen.
                    }

                    // --- TRANSFER LOGIK ---
                    // 1. Crew vom Reserve-Stuhl absteigen lassen
                    crew.stopRiding();

                    // 2. Teleportieren (da er evtl. weit weg von seinem Ziel ist)
                    crew.teleportTo(task.targetPos.getX() + 0.5, task.targetPos.getY() + 0.5, task.targetPos.getZ() + 0.5);

                    // 3. Create's eigene Sitz-Methode nutzen
                    SeatBlock.sitDown(level, task.targetPos, crew);

                }
            }
        }
    }

    private void assignNewTransfers(ServerLevel level, WarshipManager manager) {
        // Sammle alle freien Reserve-Crew
        List<BlockPos> availableReserves = new ArrayList<>();
        // Reserves are drawn from every ship in the connected fleet, not just this one.
        List<Warship> fleet = warship.getConnectedFleet(manager);

        for (Warship ship : fleet) {
            for (BlockPos pos : ship.getReserveSeatPositions()) {
                // Prüfen, ob bereits ein Transfer FÜR diese Quelle geplant ist
                if (isPosInTransfer(pos, true)) continue;

                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof ReserveSeatBlockEntity reserveBe && reserveBe.isOccupied()) {
                    availableReserves.add(pos);
                }
            }
        }

        if (availableReserves.isEmpty()) return; // Niemand in der Reserve -> nichts zu transferieren

        // Finde leere, wichtige Stationen
        for (Warship ship : fleet) {

            // Priorität 1: Reparatur (Repair)
            for (BlockPos pos : ship.getRepairSeatPositions()) {
                // Returning here ends planning for every remaining ship and station, not just this
                // loop.
                if (availableReserves.isEmpty()) return; // Alle Reserven vergeben

                if (isPosInTransfer(pos, false)) continue; // Ziel ist schon reserviert

                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof RepairSeatBlockEntity seatBe) {
                    if (!seatBe.isOccupied()) {
                        // "construction" ranks candidates by construction skill; any other string
                        // uses shooting.
                        assignBestCandidate(level, availableReserves, pos, "construction");
                    }
                }
            }

            // Priorität 2: Kanone (Gunner)
            for (BlockPos pos : ship.getGunnerSeatPositions()) {
                if (availableReserves.isEmpty()) return;
                if (isPosInTransfer(pos, false)) continue;

                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof GunnerSeatBlockEntity seatBe) {
                    if (!seatBe.isOccupied()) {
                        assignBestCandidate(level, availableReserves, pos, "shooting");
                    }
                }
            }

            // Priorität 3: Lader (Loader)
            for (BlockPos pos : ship.getLoaderSeatPositions()) {
                if (availableReserves.isEmpty()) return;
                if (isPosInTransfer(pos, false)) continue;

                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof LoaderSeatBlockEntity seatBe) {
                    if (!seatBe.isOccupied()) {
                        // Loaders are ranked by shooting skill as well.
                        assignBestCandidate(level, availableReserves, pos, "shooting");
                    }
                }
            }
        }
    }

    private void assignBestCandidate(ServerLevel level, List<BlockPos> reserves, BlockPos target, String skillType) {
        BlockPos best = null;
        int bestSkill = -1;
        double bestDistSq = Double.MAX_VALUE;

        for (BlockPos resPos : reserves) {
            BlockEntity be = level.getBlockEntity(resPos);
            if (be instanceof ReserveSeatBlockEntity resBe) {
                CrewMemberEntity crew = resBe.getOccupant();
                if (crew == null) continue;

                int skill = skillType.equals("construction") ? crew.getSkills().getConstruction() : crew.getSkills().getShooting();
                double distSq = Sable.HELPER.distanceSquaredWithSubLevels(level, resPos.getCenter(), target.getCenter());

                // Wenn besserer Skill oder bei gleichem Skill die näher ist
                if (skill > bestSkill || (skill == bestSkill && distSq < bestDistSq)) {
                    bestSkill = skill;
                    bestDistSq = distSq;
                    best = resPos;
                }
            }
        }

        if (best != null) {
            // Removed so the same reserve cannot go to a second station in this pass.
            reserves.remove(best); // Aus der Liste nehmen, da jetzt im Transfer

            // Dauer: 3 Ticks pro Block (mind. 10), mal 1.5, plus 40 Ticks Aufstehzeit
            int baseTicks = (int) Math.round(Math.sqrt(bestDistSq) * 3.0);
            int clampedTicks = Math.max(10, baseTicks);
            // For example, 5 blocks away gives 15, which stays 15 after the minimum of 10, then
            // 22.5 rounds to 23, plus 40 is 63 ticks. Any distance up to about 3.5 blocks gives
            // the minimum of 55 ticks.
            int finalTicks = (int) Math.round(clampedTicks * 1.5) + 40;

            activeTransfers.add(new TransferTask(best, target, finalTicks));
        }
    }

    /**
     * isSource picks whether pos is matched against task sources or task targets.
     */
    private boolean isPosInTransfer(BlockPos pos, boolean isSource) {
        for (TransferTask task : activeTransfers) {
            if (isSource && task.sourcePos.equals(pos)) return true;
            if (!isSource && task.targetPos.equals(pos)) return true;
        }
        return false;
    }

    private static class TransferTask {
        final BlockPos sourcePos;
        final BlockPos targetPos;
        /**
         * Decremented once per tick; the task runs and is removed when it reaches 0 or less.
         */
        int ticksRemaining;

        TransferTask(BlockPos source, BlockPos target, int ticks) {
            this.sourcePos = source;
            this.targetPos = target;
            this.ticksRemaining = ticks;
        }
    }
}
