/*
 * On every player teleport, stores the location being left, read from the player at event time,
 * under Players.<uuid>.<world> with the player's name, and saves the config at once. The rules and
 * key layout match Connect's join handler, so the newest record for a world replaces the older
 * one.
 */
package mbg.LobbyWorld.events;

import mbg.LobbyWorld.LobbyWorld;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Teleport implements Listener{


	private LobbyWorld plugin;
	public Teleport(LobbyWorld plugin){
		this.plugin = plugin;
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();

		Location l = player.getLocation();
		String world = (l.getWorld().getName());
		String worldtype = (String.valueOf(l.getWorld().getEnvironment()));

		// Nothing is stored for nether or end worlds, for the lobby world itself, or when no lobby
		// world is configured.
		if (!worldtype.equals("NETHER") && !worldtype.equals("THE_END")){
			if(!world.equals(config.getString("Lobby.world"))){
				if(config.contains("Lobby.world")){
					config.set(("Players." + player.getUniqueId() + ".name"), player.getName());
					config.set( ("Players." + player.getUniqueId() + "." + world + ".x"), l.getX());
					config.set( "Players." + player.getUniqueId() + "." + world + ".y", l.getY());
					config.set( "Players." + player.getUniqueId() + "." + world + ".z", l.getZ());
					config.set( "Players." + player.getUniqueId() + "." + world + ".yaw", l.getYaw());
					config.set( "Players." + player.getUniqueId() + "." + world + ".pitch", l.getPitch());
					plugin.saveConfig();
				} 

			} }	
	}
}
