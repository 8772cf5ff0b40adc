/*
 * Stands in for the Bukkit server API: a loaded world, its spawn at 0, 64, 0. A name ending in
 * _nether or _the_end makes it a nether or end world.
 */
package org.bukkit;

public class World {
	public enum Environment {
		NORMAL, NETHER, THE_END
	}

	private final String name;
	private final Location spawn = new Location(this, 0, 64, 0, 0, 0);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Environment getEnvironment() {
		return name.endsWith("_nether") ? Environment.NETHER : name.endsWith("_the_end") ? Environment.THE_END : Environment.NORMAL;
	}

	public Location getSpawnLocation() {
		return spawn;
	}
}
