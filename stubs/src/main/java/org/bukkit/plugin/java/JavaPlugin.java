/*
 * Stands in for the Bukkit server API: a plug-in's main class. JavaPlugin.load sets it up as a
 * server does, so that description, data folder and server are there before the subclass's fields.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private static Server loadingServer;
	private static URLClassLoader loadingJar;
	private static PluginDescriptionFile loadingDescription;
	private static File loadingFolder;

	private final Server server = loadingServer;
	private final URLClassLoader jar = loadingJar;
	private final PluginDescriptionFile description = loadingDescription;
	private final File dataFolder = loadingFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	/** Creates the main class that the plugin.yml of a jar or classes folder names. */
	public static synchronized JavaPlugin load(Server server, File file, File pluginsFolder) throws Exception {
		loadingServer = server;
		loadingJar = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
		try (InputStream in = loadingJar.findResource("plugin.yml").openStream()) {
			loadingDescription = new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		loadingFolder = new File(pluginsFolder, loadingDescription.getName());
		return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loadingJar).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A file of the plug-in's own jar, or null. */
	public InputStream getResource(String name) {
		try {
			URL url = jar.findResource(name);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** The command that plugin.yml declares under this name, or null. */
	public PluginCommand getCommand(String name) {
		Map<String, Object> declared = description.getCommands().get(name);
		return declared == null ? null : commands.computeIfAbsent(name, n -> new PluginCommand((String) declared.get("usage")));
	}

	/** Loaded once from the data folder's config.yml, with the jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
