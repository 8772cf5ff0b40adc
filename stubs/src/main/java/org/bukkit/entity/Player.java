/* Stands in for the Bukkit server API: a player, whose messages and teleports are printed. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements Entity, CommandSender {
	private final Server server;
	private final String name;
	public Location location;
	public boolean op;
	public final Set<String> permissions = new HashSet<>();

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The same name always gives the same id. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String text) {
		System.out.println("[" + name + "] " + text);
	}

	/** Fires PlayerTeleportEvent while the player still stands at the old place, then moves them. */
	public boolean teleport(Location to) {
		server.getPluginManager().callEvent(new PlayerTeleportEvent(this));
		location = to;
		System.out.println(name + " -> " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
		return true;
	}
}
