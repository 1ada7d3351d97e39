// Stands in for the Bukkit server: CraftBukkit's entity, which wraps the game's own object.
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CraftEntity extends Entity
{
  private final Object handle;

  public CraftEntity(EntityType type, Location location, Object handle)
  {
    super(type, location);
    this.handle = handle;
  }

  public Object getHandle()
  {
    return this.handle;
  }
}
