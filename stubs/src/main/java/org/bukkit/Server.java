/*
 * Stands in for the Bukkit server API: the running server with its worlds, players and plug-ins.
 * Its main method is the stand-in's start: java org.bukkit.Server PLUGIN.jar WORLD... loads the
 * plug-in, with plugins/ as the plugins folder, then reads the players' steps from standard input.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File pluginsFolder;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();

	public Server(File pluginsFolder, String... worldNames) {
		this.pluginsFolder = pluginsFolder;
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		// Each new Server replaces the one that Bukkit hands out, unlike Bukkit, which refuses to
		// set its server a second time.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(new File("plugins"), Arrays.copyOfRange(args, 1, args.length));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}

	/** Loads a plug-in from its jar or classes folder and enables it. */
	public void load(File file) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, file, pluginsFolder);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** One step: join, op, perm, move, damage, "NAME /COMMAND ARGS..." or the console's "COMMAND ARGS...". */
	public void handle(String line) {
		String[] word = line.trim().split("\\s+");
		Player player = players.get(word.length > 1 ? word[1] : "");
		switch (word[0]) {
		case "join":
			player = new Player(this, word[1], new Location(getWorld(word[2]), number(word[3]), number(word[4]), number(word[5]), 0, 0));
			players.put(word[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "op":
			player.op = true;
			break;
		case "perm":
			player.permissions.add(word[2]);
			break;
		case "move":
			Location from = player.getLocation();
			Location to = new Location(from.getWorld(), number(word[2]), number(word[3]), number(word[4]), from.getYaw(), from.getPitch());
			pluginManager.callEvent(new PlayerMoveEvent(player, to));
			if (player.getLocation() == from) {
				player.location = to;
			}
			break;
		case "damage":
			EntityDamageEvent damage = new EntityDamageEvent(player);
			pluginManager.callEvent(damage);
			System.out.println(word[1] + (damage.isCancelled() ? " takes no damage" : " takes damage"));
			break;
		default:
			if (word.length > 1 && word[1].startsWith("/")) {
				dispatch(players.get(word[0]), word[1].substring(1), Arrays.copyOfRange(word, 2, word.length));
			} else {
				dispatch(Bukkit.getConsoleSender(), word[0], Arrays.copyOfRange(word, 1, word.length));
			}
		}
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null) {
				command.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private static double number(String text) {
		return Double.parseDouble(text);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}
}
