// Stands in for the Bukkit server: a projectile such as an arrow, with who shot it, if anyone.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity
{
  private final LivingEntity shooter;

  public Projectile(EntityType type, Location location, LivingEntity shooter)
  {
    super(type, location);
    this.shooter = shooter;
  }

  public LivingEntity getShooter()
  {
    return this.shooter;
  }
}
