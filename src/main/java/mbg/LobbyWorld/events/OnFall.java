package mbg.LobbyWorld.events;

import mbg.LobbyWorld.LobbyWorld;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Sends players who fall into the lobby world's void back to the lobby spawn, and stops the next
 * damage to the last one sent.
 */
public class OnFall implements Listener {

	private LobbyWorld plugin;
	String pn;
	public OnFall(LobbyWorld plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onFall(PlayerMoveEvent e) {
		FileConfiguration config = plugin.getConfig();
		FileConfiguration lang;
		String world, worldp = "Lobby.world";

		// Any Lang value other than ES, in any letter case, selects English.
		if (config.getString("Lang").equalsIgnoreCase("ES")){
			lang = plugin.getLangES();
		} else {
			lang = plugin.getLangENG();
		}



		// VoidTp is compared as text, so only the string "true", in any letter case, turns this
		// on.
		if (config.getString("VoidTp").equalsIgnoreCase("true")) {
			world = e.getPlayer().getWorld().getName();
			if (world.equals(config.getString("Lobby.world"))) {
				// Fell into the void of the lobby world
				if (0 >= e.getTo().getY()) {
					Player player = e.getPlayer();
					 if(config.contains(worldp)){
						 // pn keeps only the most recent player caught here; onDamage cancels
						 // the next damage event for that name.
						 pn = player.getName();
						double x =Double.valueOf((config.getString("Lobby.x")));
						double y =Double.valueOf((config.getString("Lobby.y")));
						double z =Double.valueOf((config.getString("Lobby.z")));
						float yaw = Float.valueOf((config.getString("Lobby.yaw")));
						float pitch = Float.valueOf((config.getString("Lobby.pitch")));
						World w = plugin.getServer().getWorld(config.getString(worldp));
						Location to = new Location(w, x, y, z, yaw, pitch);

						player.teleport(to);

						// This message toggle comes from the language file, not the main config.
						if ("true".equals(lang.getString("voidtp-message"))) {
							player.sendMessage(plugin.name +lang.getString("voidtp"));
						}
					} 
				}
			}
		}
	}
	

	@EventHandler
	public void onDamage(EntityDamageEvent event){
		if (event.getEntity() instanceof Player){
			Entity player = event.getEntity();
		if(player.getName().equals(pn)){
			pn = null;
			event.setCancelled(true);}
		}
	}
}
