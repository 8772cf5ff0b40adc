/* Stands in for the Bukkit server API: how a world was generated. */
package org.bukkit;

public enum WorldType {
	NORMAL
}
