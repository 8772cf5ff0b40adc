/*
 * Bukkit plugin entry point: on enable it announces itself to the console, binds the lw command
 * executor, writes a default config.yml when none exists, registers three event listeners, and
 * then prepares the English and Spanish message files. Each message file is a YamlConfiguration
 * loaded lazily from the data folder on first get. Its defaults come from the resource of the same
 * name inside the plugin jar; reload rereads the file and save writes it back. The command
 * executor and listeners receive this instance to reach its config, message sets, version and name
 * prefix.
 */
package mbg.LobbyWorld;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import mbg.LobbyWorld.commands.Command;
import mbg.LobbyWorld.events.Connect;
import mbg.LobbyWorld.events.OnFall;
import mbg.LobbyWorld.events.Teleport;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class LobbyWorld extends JavaPlugin {
	
	/**
	 * Loaded message sets; they stay null until the first get or reload, and that null is what
	 * triggers lazy loading.
	 */
	private FileConfiguration langENG = null;
	private FileConfiguration langES = null;
	
	private File langENGFile = null;
	private File langESFile = null;
	
	public String rutaConfig;
	
	FileConfiguration config = getConfig();
	
	PluginDescriptionFile pdffile = getDescription();
	public String version = pdffile.getVersion();
	/**
	 * Chat prefix: the plugin name in white inside dark blue brackets, put in front of console and
	 * player messages.
	 */
	public String name = (ChatColor.DARK_BLUE + "[" + ChatColor.WHITE + pdffile.getName() + ChatColor.DARK_BLUE + "]");
	
	public void onEnable(){
		
		Bukkit.getConsoleSender().sendMessage(name + " Plugin enabled. Version: " + version);
		
		registerCommands();
		
		registerConfig();
		
		registerEvent();
		
		registerLangENG();
		registerLangES();
	}
	
	public void onDisable(){
		
		Bukkit.getConsoleSender().sendMessage(name + " Plugin disabled.");
		
	}
	
	public void registerCommands(){
		getCommand("lw").setExecutor(new Command(this));
	}
	
	public void registerConfig(){
		File config = new File(getDataFolder(), "config.yml");
		rutaConfig = config.getPath();
		
		// The file is written only when absent, so an edited config.yml is never overwritten;
		// copyDefaults makes the save include every default key from the bundled config.
		if(!config.exists()){
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		
	}
	
	public void registerEvent(){
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new Connect(this), this);
		pm.registerEvents(new Teleport(this), this);
		pm.registerEvents(new OnFall(this), this);
	}
	
	public FileConfiguration getLangENG(){
	    if (langENG == null) {
	        reloadLangENG();
	    }
	    return langENG;
	}
	
	public void reloadLangENG(){
	    // The file handle is set only on first load; later reloads reuse the same handle.
	    if (langENG == null) {
	    	langENGFile = new File(getDataFolder(), "langENG.yml");
	    }
	    // Disk values load first, then the jar copy is attached as defaults, so any key missing
	    // from the disk file falls back to the bundled text.
	    langENG = YamlConfiguration.loadConfiguration(langENGFile);
	     
	    // Look for defaults in the jar
	    Reader defConfigStream;
		try {
			defConfigStream = new InputStreamReader(this.getResource("langENG.yml"), "UTF8");
			if (defConfigStream != null) {
		        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		        langENG.setDefaults(defConfig);
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void saveLangENG(){
	    try {
	    	langENG.save(langENGFile);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public void registerLangENG(){
		
		
		langENGFile = new File(getDataFolder(), "langENG.yml");
		
		// When the file is missing, getLangENG loads an empty set with jar defaults, copyDefaults
		// copies them in, and the save creates langENG.yml holding the full default text.
		if(!langENGFile.exists()){
			getLangENG().options().copyDefaults(true);
			saveLangENG();
		}
	}
	
	public FileConfiguration getLangES(){
	    if (langES == null) {
	        reloadLangES();
	    }
	    return langES;
	}
	
	/**
	 * Same load-then-defaults steps as the English set, applied to langES.yml and the bundled
	 * langES.yml resource.
	 */
	public void reloadLangES(){
	    if (langES == null) {
	    	langESFile = new File(getDataFolder(), "langES.yml");
	    }
	    langES = YamlConfiguration.loadConfiguration(langESFile);
	     
	    // Look for defaults in the jar
	    Reader defConfigStream;
		try {
			defConfigStream = new InputStreamReader(this.getResource("langES.yml"), "UTF8");
			if (defConfigStream != null) {
		        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		        langES.setDefaults(defConfig);
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void saveLangES(){
	    try {
	    	langES.save(langESFile);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public void registerLangES(){
		langESFile = new File(getDataFolder(), "langES.yml");
		
		// As with English, the file is only created when absent, so edited Spanish messages
		// survive restarts.
		if(!langESFile.exists()){
			getLangES().options().copyDefaults(true);
			saveLangES();
		}
	}

}
