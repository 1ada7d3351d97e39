// Stands in for the Bukkit server: an amount of one item type.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
  private final Material type;
  private int amount;

  public ItemStack(Material type, int amount)
  {
    this.type = type;
    this.amount = amount;
  }

  public int getTypeId()
  {
    return this.type.getId();
  }

  public int getAmount()
  {
    return this.amount;
  }

  public void setAmount(int amount)
  {
    this.amount = amount;
  }
}
