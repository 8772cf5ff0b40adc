/* Stands in for the Bukkit server API: static access to the running server. */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	static Server server;

	private static final CommandSender console = text -> System.out.println(text);

	private Bukkit() {
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
