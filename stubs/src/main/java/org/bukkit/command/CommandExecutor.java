/* Stands in for the Bukkit server API: what runs a command; false shows the command's usage. */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
