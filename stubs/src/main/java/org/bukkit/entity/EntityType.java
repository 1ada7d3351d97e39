// Stands in for the Bukkit server: the kinds of entity that the plug-in tells apart.
package org.bukkit.entity;

public enum EntityType
{
  PLAYER, WOLF, ARROW, ENDER_PEARL
}
