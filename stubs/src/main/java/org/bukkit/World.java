// Stands in for the Bukkit server: a world with a time of day and blocks, which keeps the
// lightning, explosions and entities made in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.EntityWolf;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World
{
  /** Block types by "x,y,z"; a position not here is air. */
  public final Map<String, Material> blocks = new HashMap<String, Material>();
  public final List<Location> lightning = new ArrayList<Location>();
  /** Each explosion's location with its power. */
  public final Map<Location, Float> explosions = new LinkedHashMap<Location, Float>();
  public final List<Entity> entities = new ArrayList<Entity>();
  private long time;

  public long getTime()
  {
    return this.time;
  }

  public void setTime(long time)
  {
    this.time = time;
  }

  public void strikeLightning(Location location)
  {
    this.lightning.add(location);
  }

  public void createExplosion(Location location, float power)
  {
    // Only records the explosion; Bukkit's also does damage and breaks blocks.
    this.explosions.put(location, power);
  }

  public Entity spawnEntity(Location location, EntityType type)
  {
    Entity entity = new CraftEntity(type, location, type == EntityType.WOLF ? new EntityWolf() : null);
    this.entities.add(entity);
    return entity;
  }
}
