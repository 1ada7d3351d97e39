// Stands in for the Bukkit server: an entity with health out of 20 and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity
{
  public final List<PotionEffect> effects = new ArrayList<PotionEffect>();
  private int health = 20;

  public LivingEntity(EntityType type, Location location)
  {
    super(type, location);
  }

  public int getHealth()
  {
    return this.health;
  }

  public void setHealth(int health)
  {
    this.health = health;
  }

  public int getMaxHealth()
  {
    return 20;
  }

  public void addPotionEffect(PotionEffect effect)
  {
    this.effects.add(effect);
  }
}
