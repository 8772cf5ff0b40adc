/*
 * Handles the lw command: it picks the Spanish or English message set from the Lang config key,
 * rejects senders that are not players, and dispatches on the first argument. Subcommands save the
 * lobby point, show the version or lobby info, reload files, teleport to the lobby or a world,
 * switch language, or show or set the VoidTp flag. The lobby is stored as Lobby.x, y, z, world,
 * yaw and pitch in config.yml, and per-player positions are read from Players.<uuid>.<world>.
 * Replies come from message keys with & colour codes translated and placeholders such as %version%
 * and %world% filled in.
 */
package mbg.LobbyWorld.commands;

import java.util.List;

import mbg.LobbyWorld.LobbyWorld;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Executor bound to the lw command; it keeps the plugin to reach its config, message sets, version
 * and prefix.
 */
public class Command implements CommandExecutor{

	private LobbyWorld plugin;
	
	public Command(LobbyWorld plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command comando, String label, String[] args) {
		
		FileConfiguration config = plugin.getConfig();
		
		FileConfiguration lang;
		
		// Any Lang value other than ES, in any case, selects English. The choice is made on each
		// call, so a language change applies from the next command on.
		if(config.getString("Lang").equalsIgnoreCase("ES")){
			lang = plugin.getLangES();
		} else {
			lang = plugin.getLangENG();
		}
		
		// The console gets the consoleerror text and a false result, which makes Bukkit print the
		// command's usage.
		if(!(sender instanceof Player)){
			Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("consoleerror"))); 
			return false;
		}
		
		Player player = (Player) sender;
		
		if(args.length > 0){
			if(args[0].equalsIgnoreCase("setlobby")){
				// Each guarded subcommand accepts its own permission node, LobbyWorld.all, or
				// operator status.
				if(player.hasPermission("LobbyWorld.setlobby") || player.isOp() || player.hasPermission("LobbyWorld.all")){
					Location l = player.getLocation();
				
					double x = l.getX();
					double y = l.getY();
					double z = l.getZ();
					String world = l.getWorld().getName();
					float yaw = l.getYaw();
					float pitch = l.getPitch();
				
					// Stores the player's current position and facing, then saves so the lobby
					// survives restarts; for example, standing at 10.5, 64, -3.2 in world lobby
					// writes those values under Lobby.
					config.set("Lobby.x", x);
					config.set("Lobby.y", y);
					config.set("Lobby.z", z);
					config.set("Lobby.world", world);
					config.set("Lobby.yaw", yaw);
					config.set("Lobby.pitch", pitch);
					
					plugin.saveConfig();
				
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("setlobby")));
				}else{
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("noperm")));
				}
				return true;
			} else if(args[0].equalsIgnoreCase("version")){
				// replaceAll reads %version% as a regex, but it holds no special characters, so it
				// matches literally.
				player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("version")).replaceAll("%version%", plugin.version));
				return true;
			} else if(args[0].equalsIgnoreCase("lobbyinfo")){
				String worldp = "Lobby.world";
				// A present Lobby.world key is taken as proof that setlobby ran; the numbers are
				// read back as strings and parsed.
				if(config.contains(worldp)){
					double x = (Double.valueOf(config.getString("Lobby.x")));
					double y = (Double.valueOf(config.getString("Lobby.y")));
					double z = (Double.valueOf(config.getString("Lobby.z")));
					float yaw = (Float.valueOf(config.getString("Lobby.yaw")));
					float pitch = (Float.valueOf(config.getString("Lobby.pitch")));
					String lworld = config.getString("Lobby.world");
					List<String> message = lang.getStringList("lobbyinfo");
					// Only the first line of the lobbyinfo list gets the prefix; every line has
					// the same placeholders filled in.
					for(int i = 0; i < message.size(); i++){
						String text = message.get(i);
						if(i == 0){
							player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text).replaceAll("%x%", String.valueOf(x)).replaceAll("%y%", String.valueOf(y)).replaceAll("%z%", String.valueOf(z)).replaceAll("%yaw%", String.valueOf(yaw)).replaceAll("%pitch%", String.valueOf(pitch)).replace("%world%", lworld));
						} else{
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', text).replaceAll("%x%", String.valueOf(x)).replaceAll("%y%", String.valueOf(y)).replaceAll("%z%", String.valueOf(z)).replaceAll("%yaw%", String.valueOf(yaw)).replaceAll("%pitch%", String.valueOf(pitch)).replace("%world%", lworld));
						}
					}
				}else{
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("lobbynotset")));
				}
				return true;
			} else if(args[0].equalsIgnoreCase("reload")){
				if(player.hasPermission("LobbyWorld.reload") || player.isOp() || player.hasPermission("LobbyWorld.all")){
					// Reloads config and both message sets; the confirmation still uses the lang
					// object chosen before the reload.
					plugin.reloadConfig();
					plugin.reloadLangENG();
					plugin.reloadLangES();
					
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("reload")));
				}else{
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("noperm")));
				}
				return true;
			} else if(args[0].equalsIgnoreCase("lobby")){
				// Unlike the other guarded subcommands, a player without permission gets no reply
				// here.
				if(player.hasPermission("LobbyWorld.lobby") || player.isOp() || player.hasPermission("LobbyWorld.all")){
					String worldp = "Lobby.world";
					if(config.contains(worldp)){
						
						double x = (Double.valueOf(config.getString("Lobby.x")));
						double y = (Double.valueOf(config.getString("Lobby.y")));
						double z = (Double.valueOf(config.getString("Lobby.z")));
						float yaw = (Float.valueOf(config.getString("Lobby.yaw")));
						float pitch = (Float.valueOf(config.getString("Lobby.pitch")));
						
						World world = plugin.getServer().getWorld(config.getString(worldp));
						
						// Yaw and pitch restore the facing that setlobby saved.
						Location l = new Location(world, x, y, z, yaw, pitch);
						
						player.teleport(l);
						
						// lobbytp-message must be exactly the string true for the confirmation to
						// be sent.
						if(lang.getString("lobbytp-message").equals("true")){
							player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("lobbytp")));
						}
					} else{
						player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("lobbynotset")));
					}
				} 
				return true;
			} else if(args[0].equalsIgnoreCase("tp")){
				// The remaining arguments are joined with no separator, so tp my world becomes
				// myworld, and the permission node checked is LobbyWorld.tp. followed by that
				// name.
				String worldname = "";
                for (int i = 1;i < args.length;i++)
                {
                        // Concatena los argumentos restantes sin separador
                        worldname += args[i];
                }
                String worldp = "Lobby.world";
				if(player.hasPermission("LobbyWorld.tp." + worldname) || player.isOp() || player.hasPermission("LobbyWorld.all")){
					// A name equal to the stored lobby world sends the player to the lobby point
					// instead of that world's spawn; this branch checks worldtp-message but sends
					// the lobbytp text.
					if(worldname.equals(config.getString(worldp))){
						
						if(config.contains(worldp)){
							double x = (Double.valueOf(config.getString("Lobby.x")));
							double y = (Double.valueOf(config.getString("Lobby.y")));
							double z = (Double.valueOf(config.getString("Lobby.z")));
							float yaw = (Float.valueOf(config.getString("Lobby.yaw")));
							float pitch = (Float.valueOf(config.getString("Lobby.pitch")));
							
							World world = plugin.getServer().getWorld(config.getString(worldp));
							
							Location l = new Location(world, x, y, z, yaw, pitch);
							
							player.teleport(l);
							
							if(lang.getString("worldtp-message").equals("true")){
								player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("lobbytp")));
							}
						}
					} else{
						// Bukkit.getWorld returns null for an unknown name, and the loaded world
						// list does not contain null, so an unknown name leads to the
						// worlddoesntexist reply.
						World requestedWorld = Bukkit.getWorld(worldname);
						List<World> worlds = plugin.getServer().getWorlds();
						if(worlds.contains(requestedWorld)){
							// Without a saved entry under Players.<uuid>.<world> the player lands
							// at that world's spawn; otherwise the stored coordinates and facing
							// are used.
							if(!(config.contains("Players." + player.getUniqueId() + "." + worldname))){
								Location world = plugin.getServer().getWorld(worldname).getSpawnLocation();
								
								player.teleport(world);
								
								if(lang.getString("worldtp-message").equals("true")){
									player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("worldtp")).replace("%world%", worldname));
								}
							} else{
								// Per-player values are read as strings and parsed, in the same
								// way as the lobby values.
								double x = (Double.valueOf(config.getString("Players." + player.getUniqueId() + "." + worldname + ".x")));
								double y = (Double.valueOf(config.getString("Players." + player.getUniqueId() + "." + worldname + ".y")));
								double z = (Double.valueOf(config.getString("Players." + player.getUniqueId() + "." + worldname + ".z")));
								float yaw = (Float.valueOf(config.getString("Players." + player.getUniqueId() + "." + worldname + ".yaw")));
								float pitch = (Float.valueOf(config.getString("Players." + player.getUniqueId() + "." + worldname + ".pitch")));
		
								World world = plugin.getServer().getWorld(worldname);
								
								Location l = new Location(world, x, y, z, yaw, pitch);
								
								player.teleport(l);
								
								if(lang.getString("worldtp-message").equals("true")){
									player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("worldtp")).replace("%world%", worldname));
								}
							}
						} else{
							player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("worlddoesntexist")).replace("%world%", worldname));
						}
					}
				} else{
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("noperm")));
				}
				return true;
			} else if(args[0].equalsIgnoreCase("lang")){
				String langname = "";
                for (int i = 1;i < args.length;i++)
                {
                        // Concatena los argumentos restantes sin separador
                        langname += args[i];
                }
                if(player.hasPermission("LobbyWorld.langchange") || player.isOp() || player.hasPermission("LobbyWorld.all")){
                	// ENG, English, ES and Español are accepted in any case; other text gets the
                	// invlangchange reply.
                	if(langname.equalsIgnoreCase("ENG") || langname.equalsIgnoreCase("ES") || langname.equalsIgnoreCase("English") || langname.equalsIgnoreCase("Español")){
                		if(langname.equalsIgnoreCase("ENG") || langname.equalsIgnoreCase("English")){
                			// Saves and then reloads, so the next command's getConfig sees the new
                			// Lang; this reply still uses the language that was in effect when the
                			// command began.
                			config.set("Lang", "ENG");
                			plugin.saveConfig();
                			plugin.reloadConfig();
                			
                			player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("langchange")));
                		} else if(langname.equalsIgnoreCase("ES") || langname.equalsIgnoreCase("Español")){
                			config.set("Lang", "ES");
                			plugin.saveConfig();
                			plugin.reloadConfig();
                			
                			player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("langchange")));
                		}
                	} else{
                		player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("invlangchange")));
                	}
                }else{
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("noperm")));
				}
                return true;
			} else if(args[0].equalsIgnoreCase("voidtp")){
                // VoidTp is stored as the string true or false, not as a boolean; a player without
                // permission gets no reply.
                if(player.hasPermission("LobbyWorld.all") || player.isOp() || player.hasPermission("LobbyWorld.voidtp")){
                	String voidstate = "";
	                for (int i = 1;i < args.length;i++)
	                {
	                        // Concatena los argumentos restantes sin separador
	                        voidstate += args[i];
	                }
	                
	                if(voidstate.equalsIgnoreCase("true")){
	                	player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("voidtrue")));
	                	config.set("VoidTp", "true");
	            		plugin.saveConfig();
	                } else if(voidstate.equalsIgnoreCase("false")){
	                	player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("voidfalse")));
		                config.set("VoidTp", "false");
	            		plugin.saveConfig();	
	                } else if(voidstate.equalsIgnoreCase("")){
	                	player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("voidis")).replaceAll("%voidstate%", config.getString("VoidTp")));
	                } else{
	                	player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("voidtpwrong")));
	                }
                }
                return true;
			} else {
				// An unknown subcommand still returns true, so Bukkit prints no usage text;
				// %maincmd% is filled with /lw.
				player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', lang.getString("commanddoesntexist")).replaceAll("%maincmd%", "/lw"));
				return true;
			}
		} else{
			// With no arguments the plugincommands list is sent, and only its first line gets the
			// prefix.
			List<String> message = lang.getStringList("plugincommands");
			for(int i = 0; i < message.size(); i++){
				String text = message.get(i);
				if(i == 0){
					player.sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text));
				} else{
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
				}
			}
			return true;
		}
	}

}
