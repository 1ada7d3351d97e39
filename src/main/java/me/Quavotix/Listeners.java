/*
 * Applies permission-gated player perks as Bukkit event handlers: lightning strikes, bone
 * summoning, movement potion effects, high jumps, damage immunities, a random heal and timed
 * flight. Every handler first reads the config flag "enabled", then a per-perk config flag, then a
 * "perks.*" permission, so config changes take effect on the next event. Two cooldown maps record
 * the last use time per player in milliseconds, and each is compared against a config value in
 * seconds times 1000. Perk use can be announced server-wide through broadcast when "Broadcast" is
 * true.
 */
package me.Quavotix;

import java.util.HashMap;
import java.util.Map;

import me.Quavotix.perks.PerksMain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Listeners implements Listener {
	private PerksMain plugin;
	/**
	 * Last successful Thor use per player; a player with no entry skips the cooldown check
	 * entirely.
	 */
	public Map<Player, Long> thorcd = new HashMap<Player, Long>();
	/**
	 * Last timed-flight start per player, used the same way as thorcd.
	 */
	public Map<Player, Long> flycd = new HashMap<Player, Long>();
	public Listeners(PerksMain plugin, boolean residence) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractBlock(PlayerInteractEvent evt) {
		if (plugin.getConfig().getBoolean("enabled")) {
			if (plugin.getConfig().getBoolean("Thor")) {
				if (evt.getPlayer().getItemInHand().getTypeId() == Material.WOOD_AXE.getId() && evt.getPlayer().hasPermission("perks.Thor")) {
					long now = System.currentTimeMillis();
					if (thorcd.containsKey(evt.getPlayer())) {
						// Example: Thor-Cooldown 30 gives 30000 ms; after a strike at t=0, a try
						// at 20000 ms is refused and one at 31000 ms strikes.
						if (this.plugin.getConfig().getInt("Thor-Cooldown") * 1000 < now - thorcd.get(evt.getPlayer())) {
							evt.getPlayer().sendMessage("Feel Thy Wrath!");
							// Targets the block in the player's line of sight within Thor-Range
							// blocks (default 200), with no transparent-block set passed.
							evt.getPlayer().getWorld().strikeLightning(evt.getPlayer().getTargetBlock(null, plugin.getConfig().getInt("Thor-Range", 200)).getLocation());
							// The time is stored only on a successful strike, so a refused attempt
							// does not restart the cooldown.
							thorcd.put(evt.getPlayer(), now);
							broadcast(evt.getPlayer(),"Thor");
						} else {
							evt.getPlayer().sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Thor is not ready");
						}
					} else {
						evt.getPlayer().sendMessage("Feel Thy Wrath!");
						evt.getPlayer().getWorld().strikeLightning(evt.getPlayer().getTargetBlock(null, plugin.getConfig().getInt("Thor-Range", 200)).getLocation());
						thorcd.put(evt.getPlayer(), now);
						broadcast(evt.getPlayer(),"Thor");
					}
				}
			}
			if (plugin.getConfig().getBoolean("Summon")) {
				if (evt.getPlayer().hasPermission("perks.Summon")) {
					if (evt.getPlayer().getItemInHand().getTypeId() == Material.BONE.getId()) {
						// Checks for at least three bones in total across all slots, not in one
						// stack.
						if (evt.getPlayer().getInventory().contains(Material.BONE, 3)) {
							removeItem(evt.getPlayer().getInventory(), Material.BONE.getId(), (short)1, 3);
							broadcast(evt.getPlayer(),"Summon");
							evt.getPlayer().sendMessage("I summon thee beasts, to aid me in battle!");
							for (int i = 0; i < plugin.getConfig().getInt("Summon-Amount"); i++) {
							}
						}
					}
				}
			}
		}

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent e) {
		if (plugin.getConfig().getBoolean("enabled")) {

			if (plugin.getConfig().getBoolean("SpeedEffect")) {
				if (e.getPlayer().hasPermission("perks.SpeedEffect")) {
					// Re-applied on every move, so the 200-tick (10 second) effect at amplifier 2
					// keeps refreshing while the player moves.
					e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));
				}
			}
			if (plugin.getConfig().getBoolean("NightEffect")) {
				if (!day(e.getPlayer())) {
					if (e.getPlayer().hasPermission("perks.NightEffect")) {
						e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 2));
					}
				}
			}
			if (plugin.getConfig().getBoolean("HighJump")) {
				if (e.getPlayer().hasPermission("perks.HighJump")) {
					// Compares the destination's whole block Y with the exact starting Y, e.g.
					// moving from 64.0 to 65.1 gives 65 > 64.0 and counts as rising.
					if (e.getTo().getBlockY() > e.getFrom().getY()) {
						// Boosts only when the block under the player's current spot is not air;
						// setY keeps horizontal velocity and sets vertical speed to 0.6.
						if (!e.getPlayer().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR)) {
							e.getPlayer().setVelocity(e.getPlayer().getVelocity().setY(0.6));
						}
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent e) {
		if (plugin.getConfig().getBoolean("enabled")) {
			if (e.getEntity() instanceof Player) {
				if (plugin.getConfig().getBoolean("EnderDamage")) {
					Player p = (Player) e.getEntity();
					if (p.hasPermission("perks.EnderDamage")) {
						if (e.getCause().equals(DamageCause.FIRE) || e.getCause().equals(DamageCause.FIRE_TICK)|| e.getCause().equals(DamageCause.LAVA)) {
							e.setCancelled(true);
						}
					}
				}
				if (plugin.getConfig().getBoolean("GroundDamage")) {
					Player p = (Player) e.getEntity();
					// Gated by the "GroundDamage" flag but by the "perks.NoFall" permission.
					if (p.hasPermission("perks.NoFall")) {
						if (e.getCause().equals(DamageCause.FALL)) {
							p.sendMessage("Oof!");
							e.setCancelled(true);
						}
					}
				}
				if (plugin.getConfig().getBoolean("SecondChance")) {
					Player p = (Player) e.getEntity();
					// n is 0 to 99, so SecondChance-Chance 25 passes for n 0 to 24, about one hit
					// in four while health is below 7.
					int n = (int)(Math.random()*100.00);
					if(p.getHealth()<7 && plugin.getConfig().getInt("SecondChance-Chance")>n)
					{
						if (p.hasPermission("perks.SecondChance")) {
							// The event is not cancelled, so the incoming damage still lands on
							// the restored health.
							p.setHealth(p.getMaxHealth());
							p.sendMessage("It is not your time,Get up and FIGHT!");
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	final void onEntityDamage(EntityDamageByEntityEvent event) {

		// Covers damage dealt by another entity, so an ender pearl can be matched as the damager.
		if ((event.getEntityType() == EntityType.PLAYER) && plugin.getConfig().getBoolean("enabled")) {
			Player p = (Player) event.getEntity();
			if (plugin.getConfig().getBoolean("EnderDamage")) {
				if(p.hasPermission("perks.EnderDamage")) {
					if(event.getEntityType()!=EntityType.PLAYER)return;
					if(event.getDamager().getType().equals(EntityType.ENDER_PEARL)) {
						broadcast((Player) (event.getEntity()),"No Ender Damage");
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
		if (plugin.getConfig().getBoolean("enabled")) {
			
			if (plugin.getConfig().getBoolean("TimedFly")) {
				if (event.getPlayer().hasPermission("perks.FlyCool")) {
					// Game mode value 0 is survival.
					if(event.getPlayer().getGameMode().getValue()==0) {
						// Fires only when sneaking starts, not when it is released.
						if (event.isSneaking()) {
							final Player player = event.getPlayer();
							long now = System.currentTimeMillis();
							if (flycd.containsKey(event.getPlayer())) {
								if (this.plugin.getConfig().getInt("Fly-Cooldown") * 1000 < now - flycd.get(event.getPlayer())) {
									player.setAllowFlight(true);
									player.setFlying(true);
									broadcast(player,"Fly");
									// Delay is in ticks: Fly-Duration 30 gives 600 ticks, then
									// flying and flight permission are both switched off.
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
																							{	public void run() {	player.setFlying(false); player.setAllowFlight(false);}}
																							, this.plugin.getConfig().getInt("Fly-Duration") * 20);
									flycd.put(event.getPlayer(), now);
								} else if (!player.isFlying() || !player.getAllowFlight()) {
									event.getPlayer().sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Fly is not ready");
								}
							} else {
								player.setAllowFlight(true);	
								player.setFlying(true);
								player.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Fly is activated");
								broadcast(player,"Fly");
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
										{public void run() {player.setFlying(false);player.setAllowFlight(false);}}
										, plugin.getConfig().getInt("Fly-Duration") * 20);
								// Warns 200 ticks (10 seconds) before flight ends, e.g. at tick
								// 400 for a 30 second duration.
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
										{public void run() {player.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Remaining time to fly: 10 seconds");}}
										, (plugin.getConfig().getInt("Fly-Duration") * 20) - 200);
								flycd.put(event.getPlayer(), now);
							}	
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * World time runs in ticks; 12300 to 23850 inclusive counts as night and returns false.
	 */
	public boolean day(Player p) {
		long time = p.getLocation().getWorld().getTime();

		if (time >= 12300L && time <= 23850L) {
			
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Scans slots in order, clearing whole stacks of the given type id or shrinking the last one,
	 * and returns how many were taken. Example: quantity 3 with stacks of 2 then 5 clears the
	 * first, leaves 4 in the second, and returns 3; once rest hits 0 the next match breaks the
	 * loop.
	 */
	public static int removeItem(Inventory inventory, int id, short meta, int quantity)
	{
		int rest = quantity;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if ((stack == null) || (stack.getTypeId() != id)) {
				continue;
			}
			if (rest >= stack.getAmount()) {
				rest -= stack.getAmount();
				inventory.clear(i);
			} else {
				if (rest <= 0) {
					break;
				}
				stack.setAmount(stack.getAmount() - rest);
				rest = 0;
			}
		}
		return quantity - rest;
  }	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onHit(ProjectileHitEvent e){
	}

	public void broadcast(Player p,String m) {
		// Broadcast defaults to false when the key is absent.
		if(plugin.getConfig().getBoolean("Broadcast",false)) {
			Bukkit.getServer().broadcastMessage(ChatColor.RED+"[PERKS] "+ChatColor.YELLOW+p.getDisplayName()+ChatColor.WHITE+" used "+ChatColor.GREEN+m);
		}
			
		}
	}
