// Stands in for the Bukkit server: a projectile that has hit something.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends EntityEvent
{
  public ProjectileHitEvent(Projectile projectile)
  {
    super(projectile);
  }

  public Projectile getEntity()
  {
    return (Projectile)this.entity;
  }
}
