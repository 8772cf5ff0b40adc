/* Stands in for the Bukkit server API: anything that stands in a world. */
package org.bukkit.entity;

public interface Entity {
	String getName();
}
