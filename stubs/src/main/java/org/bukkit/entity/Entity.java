// Stands in for the Bukkit server: something in a world, of one type, at one location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity
{
  private final EntityType type;
  private final Location location;

  public Entity(EntityType type, Location location)
  {
    this.type = type;
    this.location = location;
  }

  public EntityType getType()
  {
    return this.type;
  }

  public Location getLocation()
  {
    return this.location;
  }

  public World getWorld()
  {
    return this.location.getWorld();
  }
}
