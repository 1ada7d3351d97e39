// Stands in for the Bukkit server: a player with permissions granted by name, an inventory whose
// first slot is the item in hand, and the messages received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender
{
  public final Set<String> permissions = new HashSet<String>();
  public final List<String> messages = new ArrayList<String>();
  private final String name;
  private final Inventory inventory = new Inventory(36);
  private GameMode gameMode = GameMode.SURVIVAL;
  private Vector velocity = new Vector();
  private boolean allowFlight;
  private boolean flying;

  public Player(String name, Location location)
  {
    super(EntityType.PLAYER, location);
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDisplayName()
  {
    return this.name;
  }

  public void sendMessage(String message)
  {
    this.messages.add(message);
  }

  public boolean hasPermission(String name)
  {
    // Only exact granted names count here; Bukkit also weighs op status and permission defaults.
    return this.permissions.contains(name);
  }

  public boolean performCommand(String line)
  {
    return Bukkit.getServer().dispatchCommand(this, line);
  }

  public Inventory getInventory()
  {
    return this.inventory;
  }

  public ItemStack getItemInHand()
  {
    ItemStack item = this.inventory.getItem(0);
    return item == null ? new ItemStack(Material.AIR, 0) : item;
  }

  /**
   * Walks from the player towards +x and gives the first block that isn't air within the
   * distance, else the last one checked.
   */
  public Block getTargetBlock(HashSet<Byte> transparent, int distance)
  {
    // The transparent set and the player's facing are ignored here, unlike Bukkit.
    Block block = getLocation().getBlock();
    for (int i = 0; i < distance; i++) {
      block = block.getRelative(BlockFace.EAST);
      if (block.getType() != Material.AIR) break;
    }
    return block;
  }

  public GameMode getGameMode()
  {
    return this.gameMode;
  }

  public void setGameMode(GameMode gameMode)
  {
    this.gameMode = gameMode;
  }

  public Vector getVelocity()
  {
    return this.velocity;
  }

  public void setVelocity(Vector velocity)
  {
    this.velocity = velocity;
  }

  public boolean getAllowFlight()
  {
    return this.allowFlight;
  }

  public void setAllowFlight(boolean allowFlight)
  {
    this.allowFlight = allowFlight;
  }

  public boolean isFlying()
  {
    return this.flying;
  }

  public void setFlying(boolean flying)
  {
    this.flying = flying;
  }
}
