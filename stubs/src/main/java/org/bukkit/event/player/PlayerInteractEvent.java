// Stands in for the Bukkit server: a player clicks with the item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent
{
  /**
   * Bukkit's event also carries the action, item and block.
   */
  public PlayerInteractEvent(Player player)
  {
    super(player);
  }
}
