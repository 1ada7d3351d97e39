// Stands in for the Bukkit server: an entity about to take damage, and why.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent
{
  public enum DamageCause
  {
    /**
     * Bukkit defines many more causes than these.
     */
    ENTITY_ATTACK, FALL, FIRE, FIRE_TICK, LAVA
  }

  private final DamageCause cause;

  public EntityDamageEvent(Entity entity, DamageCause cause)
  {
    super(entity);
    this.cause = cause;
  }

  public DamageCause getCause()
  {
    return this.cause;
  }
}
