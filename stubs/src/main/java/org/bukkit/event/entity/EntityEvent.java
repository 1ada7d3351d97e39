// Stands in for the Bukkit server: an event about one entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * This class is abstract in Bukkit but concrete here.
 */
public class EntityEvent extends Event
{
  protected final Entity entity;

  public EntityEvent(Entity entity)
  {
    this.entity = entity;
  }

  public Entity getEntity()
  {
    return this.entity;
  }

  public EntityType getEntityType()
  {
    return this.entity.getType();
  }
}
