/*
 * Grants optional perks to players from Bukkit events; each perk needs the config's "enabled"
 * flag, its own config flag and a "perks." permission. Right-clicks trigger lightning or wolf
 * summoning, movement applies potion effects and jump boosts, and damage events cancel fire, lava,
 * fall and ender pearl damage or refill health. Sneaking grants timed flight, and arrow hits
 * explode. Lightning and flight cooldowns live in two maps from player to last use time in
 * milliseconds, compared with config seconds times 1000. Most perk uses are announced server-wide
 * through broadcast.
 */
package me.Quavotix.perks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.EntityWolf;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PerkListener implements Listener
{
  /**
   * Last lightning use per player, in epoch milliseconds; a missing entry means the perk has never
   * been used and is ready.
   */
  public Map<Player, Long> thorcd = new HashMap<Player, Long>();
  /**
   * Last flight activation per player, in epoch milliseconds, read the same way as thorcd.
   */
  public Map<Player, Long> flycd = new HashMap<Player, Long>();
  private PerksMain plugin;

  public PerkListener(PerksMain plugin)
  {
    this.plugin = plugin;
  }

  // Thunder-Axe And Summon Bones
  @EventHandler(priority = EventPriority.NORMAL)
  public void onPlayerInteractBlock(PlayerInteractEvent evt) {
    if (this.plugin.getConfig().getBoolean("enabled")) {
      // Thor fires when the player holds a wooden axe, matched by numeric type id.
      if ((this.plugin.getConfig().getBoolean("Thor")) &&
        (evt.getPlayer().getItemInHand()
        .getTypeId() == Material.WOOD_AXE.
        getId()) && (evt.getPlayer().
        hasPermission("perks.Thor"))) {
        long now = System.currentTimeMillis();
        // A first use has no stored time, so it fires at once and starts the cooldown.
        if (!this.thorcd.containsKey(evt.getPlayer())) {
          evt.getPlayer().sendMessage("Feel Thy Wrath!");
          // Strikes the block in the line of sight up to 200 blocks away; with a null set, only
          // air is seen through.
          evt.getPlayer().getWorld().strikeLightning(evt.getPlayer().getTargetBlock(null, 200).getLocation());
          this.thorcd.put(evt.getPlayer(), now);
          broadcast(evt.getPlayer(), "Thor");
        } else if (this.plugin.getConfig().getInt("Thor-Cooldown") * 
          1000 < 
          now - this.thorcd.get(evt.getPlayer())) {
          // Fires only once strictly more than the cooldown has passed, e.g. Thor-Cooldown 30
          // means 30000 ms after the stored time.
          evt.getPlayer().sendMessage("Feel Thy Wrath!");
          evt.getPlayer().getWorld().strikeLightning(evt.getPlayer().getTargetBlock(null, 200).getLocation());
          this.thorcd.put(evt.getPlayer(), now);
          broadcast(evt.getPlayer(), "Thor");
        } else {
          evt.getPlayer().sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Thor is not ready");
        }
      }
      // Summon needs a bone in hand and at least 3 bones anywhere in the inventory.
      if ((this.plugin.getConfig().getBoolean("Summon")) && (evt.getPlayer().hasPermission("perks.Summon")) && (evt.getPlayer().getItemInHand().getTypeId() == Material.BONE.getId()) && (evt.getPlayer().getInventory().contains(Material.BONE, 3)))
      {
        // Takes 3 bones; removeItem matches by id alone, so the meta argument has no effect.
        removeItem(evt.getPlayer().getInventory(), Material.BONE.getId(), (short)1, 3);
        broadcast(evt.getPlayer(), "Summon");
        evt.getPlayer().sendMessage("I summon thee beasts, to aid me in battle!");
        // Spawns Summon-Amount wolves at the player; a value of zero or less spawns none, but the
        // bones are still taken.
        for (int i = 0; i < this.plugin.getConfig().getInt("Summon-Amount"); i++) {
          CraftEntity wolf = (CraftEntity)evt.getPlayer().getLocation().getWorld().spawnEntity(evt.getPlayer().getLocation(), EntityType.WOLF);
          EntityWolf handle = (EntityWolf)wolf.getHandle();
          handle.d(true);
          // Tames each wolf and sets the player's name as its owner.
          handle.setTamed(true);
          handle.setOwnerName(evt.getPlayer().getName());
        }
      }
    }
  }

  // SpeedEffect, NightEffect And HighJump
  @EventHandler(priority = EventPriority.NORMAL)
  public void onPlayerMove(PlayerMoveEvent e) {
    if (this.plugin.getConfig().getBoolean("enabled")) {
      if ((this.plugin.getConfig().getBoolean("SpeedEffect")) && 
        (e.getPlayer().hasPermission("perks.SpeedEffect"))) {
        // Speed amplifier 2 (level III) for 200 ticks, i.e. 10 seconds; it is reapplied on every
        // move event, so it keeps going while the player moves.
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 2));
      }
      if ((this.plugin.getConfig().getBoolean("NightEffect")) && 
        (!day(e.getPlayer())) && (e.getPlayer().hasPermission("perks.NightEffect"))) {
        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 2));
      }
      if ((this.plugin.getConfig().getBoolean("HighJump")) && 
        (e.getPlayer().hasPermission("perks.HighJump"))) {
        // A jump counts when the destination block Y is above the exact start Y and the block
        // under the player is not air; e.g. moving from 64.8 to 65.2 gives block Y 65 > 64.8.
        boolean jumped = (e.getTo().getBlockY() > e.getFrom().getY()) && (!e.getPlayer().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR));
        if (jumped) {
          // Replaces only the vertical velocity, leaving horizontal motion as it is.
          e.getPlayer().setVelocity(e.getPlayer().getVelocity().setY(0.6D));
        }
      }
    }
  }

  // Fire immunity (EnderDamage), NoFall And SecondChance
  @EventHandler(priority = EventPriority.NORMAL)
  public void onEntityDamage(EntityDamageEvent e) {
    // All three perks below only apply to players.
    if ((this.plugin.getConfig().getBoolean("enabled")) && 
      ((e.getEntity() instanceof Player))) {
      if (this.plugin.getConfig().getBoolean("EnderDamage")) {
        Player p = (Player)e.getEntity();
        // EnderDamage also cancels fire, burning and lava damage.
        if ((p.hasPermission("perks.EnderDamage")) && (
          (e.getCause().equals(EntityDamageEvent.DamageCause.FIRE)) || 
          (e.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)) || 
          (e.getCause().equals(EntityDamageEvent.DamageCause.LAVA)))) {
          e.setCancelled(true);
        }
      }
      // Fall damage is controlled by the "GroundDamage" config key but by the perks.NoFall
      // permission.
      if (this.plugin.getConfig().getBoolean("GroundDamage")) {
        Player p = (Player)e.getEntity();
        if ((p.hasPermission("perks.NoFall")) && 
          (e.getCause().equals(EntityDamageEvent.DamageCause.FALL))) {
          p.sendMessage("Oof!");
          e.setCancelled(true);
        }
      }
      if (this.plugin.getConfig().getBoolean("SecondChance")) {
        Player p = (Player)e.getEntity();
        // n is 0 to 99, so a chance of 25 passes for n 0 to 24, about 25% of the time.
        int n = (int)(Math.random() * 100.0D);
        // Health is read before this event's damage applies; the event is not cancelled, so the
        // damage still lands after the refill.
        if ((p.getHealth() < 7) && (
          (this.plugin.getConfig().getInt("SecondChance-Chance") > n) && 
          (p.hasPermission("perks.SecondChance"))))
        {
          p.setHealth(p.getMaxHealth());
          p.sendMessage("It is not your time,Get up and FIGHT!");
        }
      }
    }
  }

  /**
   * For players with EnderDamage this cancels ender pearl damage and broadcasts it.
   */
  @EventHandler(priority=EventPriority.NORMAL)
  final void onEntityDamage(EntityDamageByEntityEvent event)
  {
    if ((event.getEntityType() == EntityType.PLAYER) && 
      (this.plugin.getConfig().getBoolean("enabled"))) {
      Player p = (Player)event.getEntity();
      if ((this.plugin.getConfig().getBoolean("EnderDamage")) && 
        (p.hasPermission("perks.EnderDamage"))) {
        if (event.getEntityType() != EntityType.PLAYER) return;
        if (event.getDamager().getType().equals(EntityType.ENDER_PEARL)) {
          broadcast((Player)event.getEntity(), "No Ender Damage");
          event.setCancelled(true);
        }
      }
    }
  }

  // TimedFly And Coldown
  @EventHandler(priority=EventPriority.NORMAL, ignoreCancelled=true)
  public void onPlayerToggleSneak(final PlayerToggleSneakEvent event)
  {
    // Only players in game mode value 0 (survival) can use timed flight.
    if ((this.plugin.getConfig().getBoolean("enabled")) && (this.plugin.getConfig().getBoolean("TimedFly")) && (event.getPlayer().hasPermission("perks.FlyCool")) && 
      (event.getPlayer().getGameMode().getValue() == 0)) {
      // Acts only when sneaking starts, not when it stops.
      if (!event.isSneaking()) return;

      final Player player = event.getPlayer();
      long now = System.currentTimeMillis();

      if (!this.flycd.containsKey(event.getPlayer())) {
    	player.setAllowFlight(true);
    	player.setFlying(true);
        player.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Fly is activated");
        broadcast(player, "Fly");
        // Ends flight after Fly-Duration seconds converted to ticks, e.g. 30 seconds gives 600
        // ticks.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
          public void run() {
            player.setFlying(false);
            player.setAllowFlight(false);
          }
        }
        , this.plugin.getConfig().getInt("Fly-Duration") * 20);
        // Warns 200 ticks (10 seconds) before the end, e.g. at tick 400 of a 600-tick flight.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
          public void run() {
            player.sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Remaining time to fly: 10 seconds");
          }
        }
        , this.plugin.getConfig().getInt("Fly-Duration") * 20 - 200);

        // The cooldown counts from activation, so it includes the flight time itself.
        this.flycd.put(event.getPlayer(), now);
      } else if (this.plugin.getConfig().getInt("Fly-Cooldown") * 1000 < 
        now - this.flycd.get(event.getPlayer())) {
    	// Repeat activations skip the activation message and the 10-second warning.
    	player.setAllowFlight(true);
    	player.setFlying(true);
        broadcast(player, "Fly");
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
          public void run() {
            player.setFlying(false);
            player.setAllowFlight(false);
          }
        }
        , this.plugin.getConfig().getInt("Fly-Duration") * 20);
        this.flycd.put(event.getPlayer(), now);
      } else if ((!player.isFlying()) || (!player.getAllowFlight())) {
        // The message is shown only when the player is not already flying with flight allowed, so
        // sneaking mid-flight stays silent.
        event.getPlayer().sendMessage(ChatColor.DARK_RED + "[Perks] " + ChatColor.GOLD + "Fly is not ready");
      }
    }
  }

  /**
   * World time runs in ticks from 0 to 23999; anything below 12300 or above 23850 counts as day.
   */
  public boolean day(Player p) {
    long time = p.getLocation().getWorld().getTime();

    if ((time < 12300L) || (time > 23850L)) return true;

    return false;
  }

  /**
   * Walks the slots in order and removes up to quantity items of the given id, returning how many
   * were taken. E.g. stacks of 2 and 5 with quantity 3: the first is cleared (rest 1), the second
   * drops to 4 (rest 0), and the result is 3. It returns less when too few are held.
   */
  public static int removeItem(Inventory inventory, int id, short meta, int quantity)
  {
    int rest = quantity;
    for (int i = 0; i < inventory.getSize(); i++) {
      ItemStack stack = inventory.getItem(i);

      if ((stack == null) || 
        (stack.getTypeId() != id)) continue;
      // A stack bigger than what is left is only reduced; once rest is 0, the next matching stack
      // ends the loop.
      if (rest < stack.getAmount()) {
        if (rest <= 0)
          break;
        stack.setAmount(stack.getAmount() - rest);
        rest = 0;
      }
      else
      {
        rest -= stack.getAmount();
        inventory.clear(i);
      }
    }

    return quantity - rest;
  }

  // Explosive Arrows
  @EventHandler(priority=EventPriority.NORMAL)
  public void onHit(ProjectileHitEvent e) {
    // Only arrows with a player as shooter qualify.
    if ((this.plugin.getConfig().getBoolean("enabled")) && (e.getEntityType() == EntityType.ARROW) && (e.getEntity().getShooter() != null) && 
      (e.getEntity().getShooter().getType() == EntityType.PLAYER)) {
      Player shooter = (Player)e.getEntity().getShooter();
      if ((shooter.hasPermission("perks.ExpArrows")) && 
        (this.plugin.getConfig().getBoolean("ExplosiveArrows"))) {
        // Explodes at the arrow's spot with power 4, the same as TNT, on every hit, whether it
        // hits a block or an entity.
        e.getEntity().getLocation().getWorld().createExplosion(e.getEntity().getLocation(), 4.0F);
        broadcast(shooter, "Explosive Arrows");
      }
    }
  }

  /**
   * Announces to the whole server which perk the player used, using their display name.
   */
  public void broadcast(Player p, String m)
  {
    Bukkit.getServer().broadcastMessage(ChatColor.RED + "[PERKS] " + ChatColor.YELLOW + p.getDisplayName() + ChatColor.WHITE + 
      " used " + ChatColor.GREEN + m);
  }
}
