/*
 * Lets players save named teleport points ("hubs") in the plugin configuration under
 * hubs.<lowercase name>, and sends players to them by command, sign, held item or on join. Each
 * stored hub is six keys (world, x, y, z, yaw, pitch), and every path that teleports reads them
 * back with getDouble and getString and builds a Location from them. Teleports by command, sign or
 * item run as 20-tick repeating tasks: each task counts a shared delay field down once a second,
 * teleports when it reaches zero, then cancels itself. One flag per source keeps a new countdown
 * from starting while one runs. Join handlers hand out the teleport and player-hider items, and
 * drop handlers decide whether those items may be thrown away.
 */
package main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance is both the plugin and its only listener. onEnable registers it, so every handler
 * method below shares the fields declared here.
 */
public class HubBukkit extends JavaPlugin implements Listener
{
	/**
	 * Field initializers run when the plugin instance is constructed, before onEnable and
	 * loadConfig. The settings below are read once at that point; cfg is pointed at the new
	 * configuration again after /hub reload.
	 */
	public FileConfiguration cfg = this.getConfig();
	/**
	 * Each flag is true while a countdown from its source is scheduled: it is set before
	 * scheduling and cleared in the task's last run. No flag is per player, so while one player
	 * counts down, another player's blocked request is dropped without any message.
	 */
	public boolean itemTeleporting;
	public boolean signTeleporting;
	public boolean commandTeleporting;
	public boolean spawnFireworkOnJoin = cfg.getBoolean("SpawnFireworkOnPlayerJoin");
	/**
	 * These hold the ids returned by scheduleSyncRepeatingTask, so each task can cancel itself on
	 * its last run. /hub with no name uses primaryTaskId, /hub <name> uses commandTaskId, and the
	 * sign and item paths use their own ids.
	 */
	public int signTaskId, itemTaskId, commandTaskId, primaryTaskId;
	/**
	 * These are live counters, not only settings: the running task decrements them each second and
	 * sets them back to the configured value after teleporting. With a value of 3, the task runs
	 * at ticks 0, 20 and 40 and announces 3, 2 and 1, then at tick 60 it sees 0 and teleports.
	 */
	public int itemTeleportDelay = this.getConfig().getInt("ItemTeleportDelay");
	public int signTeleportDelay = this.getConfig().getInt("SignTeleportDelay");
	public int commandTeleportDelay = this.getConfig().getInt("CommandTeleportDelay");
	/**
	 * Chooses the permission scheme for /hub <name>. When true, the player needs
	 * serverhub.hub.<lowercase name>; when false, the single node serverhub.hub is enough.
	 */
	public boolean perHubPermission = cfg.getBoolean("Per-Hub-Permissions");
	
	@Override
	public void onDisable()
	{
		// Disabling cancels every running countdown, so none is left marked as running or half
		// counted down.
		itemTeleporting = signTeleporting = commandTeleporting = false;
		itemTeleportDelay = cfg.getInt("ItemTeleportDelay");
		signTeleportDelay = cfg.getInt("SignTeleportDelay");
		commandTeleportDelay = cfg.getInt("CommandTeleportDelay");
		System.out.println("[Hubbynator] Plugin deactivated!");
	}

	@Override
	public void onEnable()
	{
		// loadConfig runs before registerEvents, so the defaults are already written to the file
		// before any handler can receive an event.
		this.loadConfig();
		System.out.println("[Hubbynator] Plugin activated!");
		this.getServer().getPluginManager().registerEvents(this, this);
	}
	/**
	 * Each command name is tested by its own if, not else-if, and every path ends in return true.
	 * So Bukkit never prints the command's usage text from plugin.yml, and the plugin sends its
	 * own usage and error messages.
	 */
	@Override
					
					public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
					{
						// The prefix is read again on every call, so it follows a /hub reload.
						// Replacing each & with the section sign turns codes such as &a into
						// Minecraft colour codes. A missing Prefix key would leave px null, and
						// the replace call would then throw.
						String px = cfg.getString("Prefix");
						ChatColor.translateAlternateColorCodes('&', px);
						px = px.replace('&', '§');
						// Console senders get no player; the player-only commands check this below
						final Player p = (sender instanceof Player) ? (Player) sender : null;
						
						
						if(cmd.getName().equalsIgnoreCase("sethub"))
						{
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can set the hub!");
								return true;
							}
							
							if(sender instanceof Player)
							{
							// With no name, only the usage line is sent. Control then falls
							// through the later length checks to the final return true.
							if(args.length==0)
							{
								p.sendMessage(px+ChatColor.AQUA+"Usage: /sethub [name]");
							}
							if(args.length==1)
							{
								 if(p.hasPermission("serverhub.sethub"))
							        {
								// This local names the same object getConfig returns. saveConfig
								// below writes it to config.yml at once, so the hub survives a
								// restart. The name is lowercased, so /sethub Spawn and /sethub
								// spawn write and overwrite the same entry. Yaw and pitch are
								// floats stored as doubles and cast back to float when read.
								FileConfiguration cfg = this.getConfig();
								String n = p.getLocation().getWorld().getName();
								double x = p.getLocation().getX();
								double y = p.getLocation().getY();
								double z = p.getLocation().getZ();
								double yaw = p.getLocation().getYaw();
								double pitch = p.getLocation().getPitch();
								cfg.set("hubs." + args[0].toLowerCase() + ".world", n);
								cfg.set("hubs." + args[0].toLowerCase() + ".x", x);
								cfg.set("hubs." + args[0].toLowerCase() + ".y", y);
								cfg.set("hubs." + args[0].toLowerCase() + ".z", z);
								cfg.set("hubs." + args[0].toLowerCase() + ".yaw", yaw);
								cfg.set("hubs." + args[0].toLowerCase() + ".pitch", pitch);
								this.saveConfig();
								p.sendMessage(px+"§6Succesfully set hub "+ChatColor.GREEN+args[0]+"§6!");
							}
							else
						    {
							p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
						    }
							}
							// A name of primary also passes the length==1 block above, so both
							// blocks run. The first stores hubs.primary when the sender has
							// serverhub.sethub; this one stores the same values again when the
							// sender has serverhub.primary. Either permission alone therefore sets
							// the primary hub. A sender with only one of them gets one
							// confirmation and one refusal.
							if(args.length==1 && args[0].equalsIgnoreCase("primary"))
							{
								if(p.hasPermission("serverhub.primary"))
							{
								if(args[0].equalsIgnoreCase("primary"))
								{
									FileConfiguration cfg = this.getConfig();
									String n = p.getLocation().getWorld().getName();
									double x = p.getLocation().getX();
									double y = p.getLocation().getY();
									double z = p.getLocation().getZ();
									double yaw = p.getLocation().getYaw();
									double pitch = p.getLocation().getPitch();
									cfg.set("hubs." + "primary" + ".world", n);
									cfg.set("hubs." + "primary" + ".x", x);
									cfg.set("hubs." + "primary" + ".y", y);
									cfg.set("hubs." + "primary" + ".z", z);
									cfg.set("hubs." + "primary" + ".yaw", yaw);
									cfg.set("hubs." + "primary" + ".pitch", pitch);
									this.saveConfig();
									p.sendMessage(px+"§b§lSuccesfully set the primary hub!");
								}
							}
							else
						    {
							p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
						    }
							}
							if(args.length>1)
							{
								p.sendMessage(px+"§cToo many arguments!");
							}
							
						}
						}
						
						if(cmd.getName().equalsIgnoreCase("delhub"))
						{
							
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can delete a hub!");
								return true;
							}
							if(args.length==0)
							{
								p.sendMessage(px+"§bUsage: /delhub [hubname]");	
							return true;
							}
							if(args.length==1)
							{
								if(p.hasPermission("serverhub.delhub"))
								{
								FileConfiguration cfg = this.getConfig();
								// Existence is tested by the x key, as /hub <name> and /huball
								// also do. Setting the whole hubs.<name> section to null removes
								// all six keys in one step.
								if(cfg.get("hubs." + args[0].toLowerCase() + ".x")!=null)
								{
									cfg.set("hubs." + args[0].toLowerCase(), null);
									this.saveConfig();
									p.sendMessage(px+"§6Successfully deleted hub §c" + args[0].toLowerCase() + "§6!");
								}
								else
								{
									p.sendMessage(px+"§cCan't delete hub §b" +  args[0].toLowerCase() + " §cbecause this hub doesn't exist!");
								}
								} // /delhub [args] permission ends
								else
								{
									p.sendMessage(px+"§cYou don't have permissions!");
								}
							
							} //args.length==1 ends
							if(args.length>1)
							{
								p.sendMessage(px+"§cToo many arguments!");
							}
						}
								
						if(cmd.getName().equalsIgnoreCase("hub"))
						{
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can be teleported to the hub!");
								return true;
							}
							if(sender instanceof Player)
							{
								 if(args.length==0) 
							    {
									 // /hub alone uses the primary hub. This path tests the whole
									 // section, while the item and join paths test its x key.
									 if(cfg.get("hubs." + "primary")!=null)
									 {
									 if(!commandTeleporting)
									 {
										double x = cfg.getDouble("hubs." + "primary" + ".x");
										double y = cfg.getDouble("hubs." + "primary" + ".y");
										double z = cfg.getDouble("hubs." + "primary" + ".z");
										double yaw = cfg.getDouble("hubs." + "primary" + ".yaw");
										double pitch = cfg.getDouble("hubs." + "primary" + ".pitch");
										String n = cfg.getString("hubs." + "primary" + ".world");

								           final World world = Bukkit.getWorld(n);
								           final Location hub = new Location(world, x, y, z);
								           hub.setYaw((float) yaw);
								           hub.setPitch((float) pitch);
								           
								           // The flag is set before the task is scheduled and
								           // cleared only after the teleport. Until then, both
								           // /hub and /hub <name> are refused for every player.
								           commandTeleporting = true;
								           
								           // The task repeats every 20 ticks (one second at the
								           // normal tick rate), and its first run has no delay, so
								           // the first announcement appears at once. The id is
								           // stored so that run can cancel this task when the
								           // counter reaches zero.
								           primaryTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
								           {

												@Override
												public void run()
												{
													String px = cfg.getString("Prefix");
													ChatColor.translateAlternateColorCodes('&', px);
													px = px.replace('&', '§');
													// With a delay of 0 there are no announcements: the
													// first run teleports at once. Named and primary
													// countdowns both use commandTeleportDelay, which is
													// why both are guarded by the same
													// commandTeleporting flag.
													if(commandTeleportDelay != 0)
													{
														p.sendMessage(px+"§6Teleporting in §b"+commandTeleportDelay+" §6seconds!");
														commandTeleportDelay--;
													}
													else if(commandTeleportDelay == 0)
													{
														Bukkit.getScheduler().cancelTask(primaryTaskId);
														p.teleport(hub);
														commandTeleporting = false;
														commandTeleportDelay = cfg.getInt("CommandTeleportDelay");
													}
												}
								           }, 0L, 20L);
									 }
								
								
								
									 } //=== "hubs.primary" != null ends
									 else
									 {
										 p.sendMessage(px+"§cYou don't have set a primary hub yet!");
										 p.sendMessage(px+"§cIf you want to set this hub type §b/sethub primary");
										 return true;
									  }
									 
									 
							    	} //=== args.length==0 ends
								 
								 
								 if(args.length==1)
								 {
									 // Only the exact lowercase word reload reaches this block.
									 // The check below uses equalsIgnoreCase, so other casings
									 // such as Reload also return there, doing nothing and never
									 // being looked up as a hub name.
									 if(args[0].equals("reload"))
									 {
										 if(p.hasPermission("serverhub.reload"))
									     {
									      // saveConfig first writes the in-memory settings to
									      // disk. Disabling and enabling then run onDisable, which
									      // resets the flags and counters, and onEnable, which
									      // copies defaults and registers this listener again.
									      // reloadConfig then reads the file again, and the field
									      // is pointed at the new object so the handlers use it.
									      this.saveConfig();
					  				      Bukkit.getPluginManager().disablePlugin(this);
				                		Bukkit.getPluginManager().enablePlugin(this);
				                		this.reloadConfig();
				                		cfg = this.getConfig();
				                		p.sendMessage(px+ChatColor.GREEN+"Config reloaded!");
									     }
									   else
										{
										  p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
										}
										
									 }
									 if(args.length==1 && args[0].equalsIgnoreCase("reload"))
									 {
										 return true;
									 }
								 } // args.length==1 ---------- args[0].equalsIgnoreCase("reload") ends
								 
								 
								 if(args.length==1 && !args[0].equalsIgnoreCase("reload"))
							     {
									 // A missing hub is refused before any permission check, so
									 // everyone who asks gets the same reply.
									 if(cfg.get("hubs." + args[0].toLowerCase()+".x") == null)
											 {
												 p.sendMessage(px+"§cHub §b" + args[0].toLowerCase() + " §cdoes not exist!");
												 return true;
											 }
									 
									 
									 //===Per hub permission nodes
								if(this.perHubPermission == true)
								{
									// The node includes the lowercased hub name, so /hub Lobby
									// needs serverhub.hub.lobby.
									if(p.hasPermission("serverhub.hub." + args[0].toLowerCase()))
							    {
									 if(!commandTeleporting)
									 { 
											double x = cfg.getDouble("hubs." + args[0].toLowerCase() + ".x");
											double y = cfg.getDouble("hubs." + args[0].toLowerCase() + ".y");
											double z = cfg.getDouble("hubs." + args[0].toLowerCase() + ".z");
											double yaw = cfg.getDouble("hubs." + args[0].toLowerCase() + ".yaw");
											double pitch = cfg.getDouble("hubs." + args[0].toLowerCase() + ".pitch");
											String n = cfg.getString("hubs." + args[0].toLowerCase() + ".world");
											
								           final World world = Bukkit.getWorld(n);
								           final Location hub = new Location(world, x, y, z);
								           hub.setYaw((float) yaw);
								           hub.setPitch((float) pitch);
								           
								           commandTeleporting = true;
								           
								           // This is the same countdown as for the primary hub,
								           // but its id goes into commandTaskId.
								           commandTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
								           {
											@Override
											public void run()
											{
												String px = cfg.getString("Prefix");
												ChatColor.translateAlternateColorCodes('&', px);
												px = px.replace('&', '§');
												if(commandTeleportDelay != 0)
												{
													p.sendMessage(px+"§6Teleporting in §b"+commandTeleportDelay+" §6seconds!");
													commandTeleportDelay--;
												}
												else if(commandTeleportDelay == 0)
												{
													Bukkit.getScheduler().cancelTask(commandTaskId);
													p.teleport(hub);
													commandTeleportDelay = cfg.getInt("CommandTeleportDelay");
													commandTeleporting = false;
												}											
											}
										}, 0L, 20L);
									}
								
							  } // ---------- Hub permission check if shown ends
									else
									{
										p.sendMessage(px+"§cYou don't have permissions to teleport you to the hub §b"+args[0].toLowerCase()+"§c!");
									}
								} // ----------- Per-Hub-Permissions == true ends
								
								// Without per-hub nodes, serverhub.hub grants every hub. A sender
								// lacking it gets no reply at all, unlike in the per-hub branch.
								if(perHubPermission == false)
								{
									if(p.hasPermission("serverhub.hub"))
								    {
										 if(!commandTeleporting)
										 { 
												double x = cfg.getDouble("hubs." + args[0].toLowerCase() + ".x");
												double y = cfg.getDouble("hubs." + args[0].toLowerCase() + ".y");
												double z = cfg.getDouble("hubs." + args[0].toLowerCase() + ".z");
												double yaw = cfg.getDouble("hubs." + args[0].toLowerCase() + ".yaw");
												double pitch = cfg.getDouble("hubs." + args[0].toLowerCase() + ".pitch");
												String n = cfg.getString("hubs." + args[0].toLowerCase() + ".world");
												
									           final World world = Bukkit.getWorld(n);
									           final Location hub = new Location(world, x, y, z);
									           hub.setYaw((float) yaw);
									           hub.setPitch((float) pitch);
									           
									           commandTeleporting = true;
									           
									           commandTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
									           {
												@Override
												public void run()
												{
													String px = cfg.getString("Prefix");
													ChatColor.translateAlternateColorCodes('&', px);
													px = px.replace('&', '§');
													if(commandTeleportDelay != 0)
													{
														p.sendMessage(px+"§6Teleporting in §b"+commandTeleportDelay+" §6seconds!");
														commandTeleportDelay--;
													}
													else if(commandTeleportDelay == 0)
													{
														Bukkit.getScheduler().cancelTask(commandTaskId);
														p.teleport(hub);
														commandTeleportDelay = cfg.getInt("CommandTeleportDelay");
														commandTeleporting = false;
													}											
												}
											}, 0L, 20L);
										}
								     }
								} //------------ Per-Hub-Permissions == false ends
								 
							     } //=== args.length==1 ends
								 
								 if(args.length>1)
								 {
									 p.sendMessage(px+"§cToo many arguments!");
								 }
							}
							
						
						} //=== hub command ends
						
						
						if(cmd.getName().equalsIgnoreCase("huball"))
						{
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can teleport all players to the hub!");
								return true;
							}
							
							if(sender instanceof Player)
							{
							if(args.length==0)
							{
							p.sendMessage(px+ChatColor.AQUA+"Usage: /huball [hubname]");
							}
							if(args.length==1)
							{
								final FileConfiguration cfg = this.getConfig();
								if(p.hasPermission("serverhub.huball"))
							    {
									// When the hub is missing, the sender is also told the /sethub
									// command that would create it.
									if(cfg.get("hubs." + args[0].toLowerCase() + ".x")==null)
									{
										p.sendMessage(px+"§cHub §b" + args[0].toLowerCase() + " §cdoes not exist!");
										p.sendMessage(px+"§cIf you want to set this hub type §b/sethub " + args[0].toLowerCase());
										return true;
									}
							
								// The teleports happen at once, with no countdown, and ignore the
								// teleporting flags. The sender is included if online. The hub
								// keys are read again and a new Location is built for every
								// player, and the confirmation goes to the sender once per player,
								// so three players online mean three identical messages.
								for(final Player online : Bukkit.getOnlinePlayers())
								{
									double x = cfg.getDouble("hubs." + args[0].toLowerCase() + ".x");
									double y = cfg.getDouble("hubs." + args[0].toLowerCase() + ".y");
									double z = cfg.getDouble("hubs." + args[0].toLowerCase() + ".z");
									double yaw = cfg.getDouble("hubs." + args[0].toLowerCase() + ".yaw");
									double pitch = cfg.getDouble("hubs." + args[0].toLowerCase() + ".pitch");
									String n = cfg.getString("hubs." + args[0].toLowerCase() + ".world");
									
						           final World world = Bukkit.getWorld(n);
						           final Location hub = new Location(world, x, y, z);
						           hub.setYaw((float) yaw);
						           hub.setPitch((float) pitch);
						           
						           
									online.teleport(hub);
									p.sendMessage(px+ChatColor.AQUA+"Successfully teleported everyone to the hub "+ChatColor.GREEN+args[0].toLowerCase());
									
								}
						    }
						else
							{
								p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
							}
							}
							if(args.length>1)
							{
							p.sendMessage(px+"§cToo many arguments!");
							}
							
							
						}
						}
						
						
						
						if(cmd.getName().equalsIgnoreCase("quit"))
						{
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can quit the server!");
								return true;
							}
				
							if(sender instanceof Player)
							{
								if(args.length==0)
								{
									if(p.hasPermission("serverhub.quit"))
								    {
                                      // The kick reason is the configured QuitCommandMessage, with
                                      // & turned into colour codes in the same way as the prefix.
                                      String msg = this.getConfig().getString("QuitCommandMessage");
                                     ChatColor.translateAlternateColorCodes('&', msg);
                                      msg = msg.replace('&', '§');
									  p.kickPlayer(msg);
										
										
								    }
								else
								{
									p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
								}
								}
							if(args.length>0)
							{
								p.sendMessage(px+"§cToo many arguments!");
							}
						}
						}
						
						if(cmd.getName().equalsIgnoreCase("hubs"))
						{
							
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can list the hubs!");
								return true;
							}
							if(args.length==0)
							{
								
								if(p.hasPermission("serverhub.hubs"))
								{
								// The header uses its own fixed tag rather than the configured
								// prefix.
								String str = "§7[§cHubbynator§7] §6§lHubs: §b";
									if(this.cfg.getConfigurationSection("hubs")==null)
									{
										p.sendMessage(px+"§cThere are no hubs!");
									}
									else if(this.cfg.getConfigurationSection("hubs")!=null)
									{
									// getKeys(false) lists only the direct children of hubs, which
									// are the hub names, including primary. Each name is followed
									// by a separator, so the line ends with one, as in "spawn,
									// primary, ".
									for(String hubs : this.cfg.getConfigurationSection("hubs").getKeys(false))
									{
										str = str + hubs + "§f,§b ";
									}
									p.sendMessage(str);
								 }
								}
							    else
							   {
								 p.sendMessage(px+"§cYou don't have permissions!");
								}
							}
							
							
							if(args.length>0)
							{
								p.sendMessage(px+"§cToo many arguments!");
							}
							
							
						}
						
					
						
						if(cmd.getName().equalsIgnoreCase("hubhelp"))
						{
							if(!(sender instanceof Player))
							{
								System.out.println("[Hubbynator] Only a player can execute this command!");
								return true;
							}
							if(sender instanceof Player)
							{
							if(args.length==0)
							{
								if(p.hasPermission("serverhub.hubhelp"))
							    {
								p.sendMessage(px+"§a*******************************************************************************************");
								p.sendMessage(px+"§b§lHere's a list of available commands:");
								p.sendMessage(px+"§6/sethub [name] §c| to set a hub which has got the name [name]");
								p.sendMessage(px+"§6/sethub primary §c| to set the primary hub");
								p.sendMessage(px+"§6/delhub [name] §c| to delete the hub [name] if the hub exists");
								p.sendMessage(px+"§6/hub §c| to get teleported to the primary hub if the hub exists");
								p.sendMessage(px+"§6/hub [name] §c| to get teleported to the hub [name] if the hub exists");
								p.sendMessage(px+"§6/hubs §c| to get a list of existing hubs");
								p.sendMessage(px+"§6/huball [hubname] §c| to teleport all online players to the hub [hubname] if the hub exists");
								p.sendMessage(px+"§6/hub reload §c| to reload the config");
								p.sendMessage(px+"§6/quit §c| to quit the server with a command");
								p.sendMessage(px+"§6/hubhelp §c| to get this menu");
								p.sendMessage(px+"§a*******************************************************************************************");
							    }
								else
								{
									p.sendMessage(px+ChatColor.RED+"You don't have permissions!");
								}
							}
							if(args.length>0)
							{
								p.sendMessage(px+"§cToo many arguments!");
							}
							}
						}
						return true;
					}

					
					/**
					 * Handles right-clicks on signs whose second line reads [hub] in red. The
					 * third line names the target hub, and the teleport uses the sign countdown.
					 */
					@EventHandler(priority = EventPriority.HIGH)
					public void onPlayerInteract(PlayerInteractEvent e)
					{
						final Player p = e.getPlayer();
						String px = cfg.getString("Prefix");
						ChatColor.translateAlternateColorCodes('&', px);
						px = px.replace('&', '§');
						
						if(e.getAction() == Action.RIGHT_CLICK_BLOCK )
						{
							if(e.getClickedBlock().getState()instanceof Sign)
							{
								Sign sign = (Sign) e.getClickedBlock().getState();
								// getLine is zero-based, so index 1 is the sign's second line. The
								// comparison includes the red colour code, so a sign with plain
								// [hub] does nothing.
								if(sign.getLine(1).equalsIgnoreCase("§c[hub]"))
								{
									if(p.hasPermission("serverhub.signtp"))
								     {
								    	 // Sign and item countdowns block each other through these
								    	 // two flags, but a running /hub countdown does not block
								    	 // a sign. A blocked click gets no message.
								    	 if(!signTeleporting && !itemTeleporting)
								    	 {
								    		 // The sign's hub name is lowercased to match how
								    		 // /sethub stores it, so a sign reading Lobby finds
								    		 // hubs.lobby.
								    		 if(cfg.getString("hubs." + sign.getLine(2).toLowerCase() + ".x")==null)
											 {
												 p.sendMessage(px+"§cHub §b" + sign.getLine(2).toLowerCase() + "§c does not exist!");
												 return;
											 }
								    		 
								    		 double x = cfg.getDouble("hubs." + sign.getLine(2).toLowerCase() + ".x");
											double y = cfg.getDouble("hubs." + sign.getLine(2).toLowerCase() + ".y");
											double z = cfg.getDouble("hubs." + sign.getLine(2).toLowerCase() + ".z");
											double yaw = cfg.getDouble("hubs." + sign.getLine(2).toLowerCase() + ".yaw");
											double pitch = cfg.getDouble("hubs." + sign.getLine(2).toLowerCase() + ".pitch");
											String n = cfg.getString("hubs." + sign.getLine(2).toLowerCase() + ".world");
											
                                           final World world = Bukkit.getWorld(n);
											
								           // This path passes yaw and pitch to the Location
								           // constructor rather than setting them afterwards; the
								           // resulting location is the same.
								           final Location hub = new Location(world, x, y, z, (float)yaw, (float)pitch);
								           
								          signTeleporting = true;
								          
								          // This is the same once-a-second countdown as for /hub,
								          // but it runs down signTeleportDelay. Its id is kept in
								          // signTaskId so the last run can cancel the task.
								          signTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
								          {
											@Override
											public void run()
											{
												String px = cfg.getString("Prefix");
												ChatColor.translateAlternateColorCodes('&', px);
												px = px.replace('&', '§');
												if(signTeleportDelay != 0)
												{
													p.sendMessage(px+"§6Teleporting in §b"+signTeleportDelay+" §6seconds!");
													signTeleportDelay--;
												}
												else if(signTeleportDelay == 0)
												{
													Bukkit.getScheduler().cancelTask(signTaskId);
													p.teleport(hub);
													signTeleportDelay = cfg.getInt("SignTeleportDelay");
													signTeleporting = false;
												}
												
											}
								          }, 0L, 20L);
								    	 }
										
									} // perm check ends
									else
									{
										p.sendMessage(px+"§cYou don't have permissions!");
									}
									
								}
								
							}
						}
						
					}
					
					
					/**
					 * HIGHEST priority makes this run after the lower-priority join handlers. The
					 * item is recognised only by its material and display name:
					 * onPlayerInteractWithTpItem builds the same stack to compare against, so the
					 * name here must match the name there exactly.
					 */
					@EventHandler(priority = EventPriority.HIGHEST)
					public void onJoinTeleportItem(PlayerJoinEvent e)
					{
						Player p = e.getPlayer();
						String mat = this.getConfig().getString("TeleportItem");
						int slot = this.getConfig().getInt("TeleportItemSlot");
						boolean get = this.getConfig().getBoolean("GetTeleportItemOnJoin");
						// TeleportItem must hold an exact Material enum name such as COMPASS;
						// getMaterial returns null for any other text.
						final ItemStack istack = new ItemStack(Material.getMaterial(mat));
						ItemMeta meta = istack.getItemMeta();
						meta.setDisplayName("§aBack to hub");
						istack.setItemMeta(meta);
						if(get == true)
						{
							// setItem replaces whatever is already in that slot. Slot numbers
							// follow the player inventory, where 0 to 8 are the hotbar.
							p.getInventory().setItem(slot, istack);
						}
						
						else if(get == false)
						{
							return;
						}
					}
					
					@EventHandler
					public void onJoinMessageAndHiderItem(PlayerJoinEvent e)
					{
						Player p = e.getPlayer();
						
						String joinmsg = cfg.getString("JoinMessage");
						ChatColor.translateAlternateColorCodes('&', joinmsg);
						joinmsg = joinmsg.replace('&', '§');
						// %player% is replaced after the colour conversion, so an & in a player
						// name is not turned into a colour code.
						joinmsg = joinmsg.replace("%player%", p.getName());
						e.setJoinMessage(joinmsg);
						
						String joinitem = this.getConfig().getString("HidePlayerItem");
						boolean get = this.getConfig().getBoolean("GetHidePlayerItemOnJoin");
						int toslot = this.getConfig().getInt("HidePlayerItemSlot");
						ItemStack joinit = new ItemStack(Material.getMaterial(joinitem));
						ItemMeta joinmeta = joinit.getItemMeta();
						joinmeta.setDisplayName("§6Player hider");
						// The name and lore must match the copy built in onEntityInteract exactly,
						// because the hider item is recognised by equals against a freshly built
						// stack.
						ArrayList<String> lore = new ArrayList<String>();
						lore.add("§7Right click on a player to hide him!");
						joinmeta.setLore(lore);
						joinit.setItemMeta(joinmeta);
				        
						if(get == true)
						{
							p.getInventory().setItem(toslot, joinit);
						}
						else if(get == false)
						{
							return;
						}
				    }
					
					@EventHandler
			        public void onEntityInteract(PlayerInteractEntityEvent e) {
			        final Player p = e.getPlayer();
			        Entity ent = e.getRightClicked();
			        String px = cfg.getString("Prefix");
			        ChatColor.translateAlternateColorCodes('&', px);
			        px = px.replace('&', '§');
			        String joinitem = this.getConfig().getString("HidePlayerItem");
			        ItemStack joinit = new ItemStack(Material.getMaterial(joinitem));
				    ItemMeta joinmeta = joinit.getItemMeta();
					joinmeta.setDisplayName("§6Player hider");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§7Right click on a player to hide him!");
					joinmeta.setLore(lore);
					joinit.setItemMeta(joinmeta);
			       
			        if (ent instanceof Player) { // check to see if the target entity is player
			            Player r = (Player) e.getRightClicked();
			            // ItemStack.equals compares type, amount, durability and meta. So only a
			            // single hider item with exactly this name and lore matches, and a stack
			            // of two does not.
			            if(p.getItemInHand().equals(joinit))
			            {
			            	if(p.hasPermission("serverhub.hideplayers"))
			    		    {
			            // The hide applies only to p. onJoinShowPlayers shows every online player to p
			            // again when p rejoins, which is what the message below promises.
			            p.hidePlayer(r);
			            for(Player online : Bukkit.getOnlinePlayers())
			    		{
			    			// Every online player sees the effect at the hidden player's location,
			    			// although only p stops seeing that player.
			    			online.playEffect(r.getLocation(), Effect.BLAZE_SHOOT, 3);
			    		}
			            p.sendMessage(px+"§b"+r.getName()+" §6is now hidden for you!");
			            p.sendMessage(px+"§6You'll be able to see him the next time you join the server!");
			            }
			            else
						{
							p.sendMessage(px+"§cYou don't have permissions!");
						}
			            }     
			        }
			    }
					
				
					
					/**
					 * Shows every online player to the joining player again, undoing any hiding
					 * that player did with the hider item. Only the joining player's view changes.
					 */
					@EventHandler
					public void onJoinShowPlayers(PlayerJoinEvent e)
					{
						Player p = e.getPlayer();
						for(Player online : Bukkit.getOnlinePlayers())
						{
							p.showPlayer(online);
						}
						
					}
					
					@EventHandler
					public void onPlayerInteractWithTpItem(PlayerInteractEvent e)
					{
						final Player p = e.getPlayer();
						String px = this.cfg.getString("Prefix");
						ChatColor.translateAlternateColorCodes('&', px);
						px = px.replace('&', '§');
						String item = this.getConfig().getString("TeleportItem");
						final ItemStack istack = new ItemStack(Material.getMaterial(item));
						ItemMeta meta = istack.getItemMeta();
						meta.setDisplayName("§aBack to hub");
						istack.setItemMeta(meta);
						
						// The single | evaluates both comparisons but gives the same result as ||.
						// Left clicks and physical actions are ignored.
						if(e.getAction() == Action.RIGHT_CLICK_AIR | e.getAction() == Action.RIGHT_CLICK_BLOCK)
						{
							// As with the hider, only a single teleport item with this exact
							// display name matches.
							if(p.getItemInHand().equals(istack))
							{
								if(p.hasPermission("serverhub.itemtp"))
							    {
									// Item and sign countdowns block each other, but a running
									// /hub countdown does not block the item. A blocked click gets
									// no message.
									if(!itemTeleporting && !signTeleporting)
									{
									final FileConfiguration cfg = this.getConfig();
									// The primary hub's existence is tested by its x key, as in
									// onPlayerJoin.
									if(cfg.get("hubs." + "primary"+".x")==null)
									{
									p.sendMessage(px+"§cThere isn't a primary hub yet!");
									}
									else
									{
									double x = cfg.getDouble("hubs." + "primary" + ".x");
									double y = cfg.getDouble("hubs." + "primary" + ".y");
									double z = cfg.getDouble("hubs." + "primary" + ".z");
									double yaw = cfg.getDouble("hubs." + "primary" + ".yaw");
									double pitch = cfg.getDouble("hubs." + "primary" + ".pitch");
									String n = cfg.getString("hubs." + "primary" + ".world");

							           final World world = Bukkit.getWorld(n);
									
							           final Location hub = new Location(world, x, y, z);
							           hub.setYaw((float) yaw);
							           hub.setPitch((float) pitch);
							           
							           itemTeleporting = true;
							           
							           itemTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
							           {

										@Override
										public void run()
										{
											String px = cfg.getString("Prefix");
											ChatColor.translateAlternateColorCodes('&', px);
											px = px.replace('&', '§');
											// This uses > 0 where the command and sign tasks use
											// != 0. For any delay of zero or more, the countdowns
											// behave the same: with a delay of 2, the player sees
											// 2 and 1, then is teleported on the third run.
											if(itemTeleportDelay > 0)
											{
												p.sendMessage(px+"§6Teleporting in §b"+itemTeleportDelay+" §6seconds!");
												itemTeleportDelay--;
											}
											else if(itemTeleportDelay == 0)
											{
												Bukkit.getScheduler().cancelTask(itemTaskId);
												p.teleport(hub);
												itemTeleportDelay = cfg.getInt("ItemTeleportDelay");
												itemTeleporting = false;
											}
											
										}
							           }, 0L, 20L);
									 } // ---------------------------------- "hubs.primary.x " != null ends
									}
							    }
								else
								{
									p.sendMessage(px+"§cYou don't have permissions!");
								}
							}
						}
						
					}
					
					/**
					 * Teleports straight to the primary hub on join, with no countdown and no
					 * permission check. It does nothing when no primary hub exists or
					 * TeleportOnJoinToPrimaryHub is false.
					 */
					@EventHandler(priority = EventPriority.NORMAL)
					public void onPlayerJoin(PlayerJoinEvent e)
					{
						Player p = e.getPlayer();
						boolean join = this.cfg.getBoolean("TeleportOnJoinToPrimaryHub");
						// The field cfg and getConfig refer to the same object, so the setting and
						// the hub keys come from one configuration.
						FileConfiguration cfg = this.getConfig();
                      if(cfg.get("hubs." + "primary" + ".x")!=null)
                      {
						if(join == true)
						{
									double x = cfg.getDouble("hubs." + "primary" + ".x");
									double y = cfg.getDouble("hubs." + "primary" + ".y");
									double z = cfg.getDouble("hubs." + "primary" + ".z");
									double yaw = cfg.getDouble("hubs." + "primary" + ".yaw");
									double pitch = cfg.getDouble("hubs." + "primary" + ".pitch");
									String n = cfg.getString("hubs." + "primary" + ".world");

							           final World world = Bukkit.getWorld(n);
									
							           final Location hub = new Location(world, x, y, z);
     						           hub.setYaw((float) yaw);
									   hub.setPitch((float) pitch);
									   p.teleport(hub);
									   
		    			} //------- teleportOnJoinToPrimaryHub == true ends
						else if(join == false)
						{
							return;
						}
					  }	 //======== "hubs.primary.x" != null ends
					}
					
					@EventHandler(priority = EventPriority.NORMAL)
					public void onPlayerQuit(PlayerQuitEvent e)
					{
						Player p = e.getPlayer();
						
						boolean leave = this.cfg.getBoolean("ClearInventoryOnQuit");
						
						String quitmsg = this.cfg.getString("QuitMessage");
						ChatColor.translateAlternateColorCodes('&', quitmsg);
						quitmsg = quitmsg.replace('&', '§');
						quitmsg = quitmsg.replace("%player%", p.getName());
						// The quit message is built the same way as the join message, with the
						// player name inserted after the colour conversion.
						e.setQuitMessage(quitmsg);
						if(leave == true)
						{
							// Clearing on quit leaves the inventory empty for the next join, when
							// the join handlers can put the hub items back.
							p.getInventory().clear();
						}
						
						else if(leave == false)
						{
							return;
						}
					}
					
					@EventHandler
		    		public void onJoinFirework(PlayerJoinEvent e)
		    		{
		    			Player p = e.getPlayer();
		    			if(spawnFireworkOnJoin == true)
		    			{
		    				// Spawns a firework entity at the player's current location, which is
		    				// where the player stands when this join handler runs.
		    				p.getLocation().getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
		    			}
		    			else if(spawnFireworkOnJoin == false)
		    			{
		    				return;
		    			}
		    		}
					
					@EventHandler
					public void onItemDrop(PlayerDropItemEvent e)
					{
						// Only numeric type ids are compared, so dropping any item of the
						// configured material counts, whatever its name.
						int dropid = e.getItemDrop().getItemStack().getTypeId();
						String mat = cfg.getString("TeleportItem");
						int itemid = new ItemStack(Material.getMaterial(mat)).getTypeId();
						if(dropid == itemid)
						{
							// Setting cancelled to false allows a drop that an earlier handler had
							// cancelled. Setting it to true blocks the drop, and the item stays in
							// the inventory.
							if(this.getConfig().getBoolean("CanDropTeleportItem") == true)
							{
								e.setCancelled(false);
							}
							else if(this.getConfig().getBoolean("CanDropTeleportItem")==false)
							{
								e.setCancelled(true);
							}
						}
					}
					
					@EventHandler
					public void onDrop(PlayerDropItemEvent e)
					{
						int dropid = e.getItemDrop().getItemStack().getTypeId();
						String item = cfg.getString("HidePlayerItem");
						int hiderid = new ItemStack(Material.getMaterial(item)).getTypeId();
						// Works like onItemDrop, but for the hider material. If both items share a
						// material, both handlers run on the same event, and the one called last
						// decides.
						if(dropid == hiderid)
						{
							if(this.getConfig().getBoolean("CanDropHidePlayerItem") == true)
							{
								e.setCancelled(false);
							}
							else if(this.getConfig().getBoolean("CanDropHidePlayerItem")==false)
							{
								e.setCancelled(true);
							}
						}
					}
					
					public void loadConfig()
					{
						FileConfiguration cfg = this.getConfig();
						// copyDefaults(true) makes the default values bundled with the plugin
						// appear in the saved file too. saveConfig then writes config.yml with
						// those keys filled in where the file lacked them.
						cfg.options().copyDefaults(true);
						this.saveConfig();
					}
				}
