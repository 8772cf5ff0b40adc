/*
 * On join, stores the player's position under Players.<uuid>.<world> when they stand outside the
 * nether, the end and the configured lobby world, saves the config, then teleports them to the
 * lobby position read from the Lobby keys. The player field carries the joining player from onJoin
 * into onConnect, so onConnect only works after onJoin has set it.
 */
package mbg.LobbyWorld.events;

import mbg.LobbyWorld.LobbyWorld;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Connect implements Listener{
	
	private LobbyWorld plugin;
	
	Player player; 
	
	public Connect(LobbyWorld plugin){
		this.plugin = plugin;
	}
	
	String worldp = "Lobby.world";
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		Location l = player.getLocation();
		String world = (l.getWorld().getName());
		// The environment enum name is compared as text, so positions are stored only in worlds
		// whose environment is neither NETHER nor THE_END.
		String worldtype = (String.valueOf(l.getWorld().getEnvironment()));
		
		// Remember where the player was outside the lobby before sending them there
		if (!worldtype.equals("NETHER") && !worldtype.equals("THE_END")){
			if (!world.equals(config.getString("Lobby.world"))){
				if(config.contains(worldp)){
					config.set(("Players." + player.getUniqueId() + ".name"), player.getName());
					config.set( ("Players." + player.getUniqueId() + "." + world + ".x"), l.getX());
					config.set( "Players." + player.getUniqueId() + "." + world + ".y", l.getY());
					config.set( "Players." + player.getUniqueId() + "." + world + ".z", l.getZ());
					config.set( "Players." + player.getUniqueId() + "." + world + ".yaw", l.getYaw());
					config.set( "Players." + player.getUniqueId() + "." + world + ".pitch", l.getPitch());
					plugin.saveConfig();
				} 
				
		} }	
		onConnect();
	}
	
	
	public void onConnect(){
		FileConfiguration config = plugin.getConfig();
		if(config.contains(worldp)){
			// Lobby values are read as text and parsed; a missing key passes null to
			// Double.valueOf, which throws.
			double x =Double.valueOf((config.getString("Lobby.x")));
			double y =Double.valueOf((config.getString("Lobby.y")));
			double z =Double.valueOf((config.getString("Lobby.z")));
			float yaw = Float.valueOf((config.getString("Lobby.yaw")));
			float pitch = Float.valueOf((config.getString("Lobby.pitch")));
			World world = plugin.getServer().getWorld(config.getString(worldp));
			Location to = new Location(world, x, y, z, yaw, pitch);
			
			// Teleporting fires PlayerTeleportEvent, which the Teleport listener also handles to
			// store the position being left.
			player.teleport(to);
			
		}
	}
	
}
