/* Stands in for the Bukkit server API: a player is about to be teleported from where they stand. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
