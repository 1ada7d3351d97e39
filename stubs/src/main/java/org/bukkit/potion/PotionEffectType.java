// Stands in for the Bukkit server: the potion effects that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType
{
  SPEED, NIGHT_VISION
}
