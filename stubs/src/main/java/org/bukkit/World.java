/* Stands in for the Bukkit server API: a loaded world, its spawn at 0, 64, 0. */
package org.bukkit;

public class World {
	private final String name;
	private final Location spawn = new Location(this, 0, 64, 0, 0, 0);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public WorldType getWorldType() {
		return WorldType.NORMAL;
	}

	public Location getSpawnLocation() {
		return spawn;
	}
}
