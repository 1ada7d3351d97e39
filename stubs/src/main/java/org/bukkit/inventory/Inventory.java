// Stands in for the Bukkit server: numbered slots, each empty (null) or holding a stack.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Inventory is an interface in Bukkit; here it is a plain array.
 */
public class Inventory
{
  private final ItemStack[] items;

  public Inventory(int size)
  {
    this.items = new ItemStack[size];
  }

  public int getSize()
  {
    return this.items.length;
  }

  public ItemStack getItem(int slot)
  {
    return this.items[slot];
  }

  public void setItem(int slot, ItemStack item)
  {
    this.items[slot] = item;
  }

  public void clear(int slot)
  {
    this.items[slot] = null;
  }

  /** True when the stacks of that type hold at least the amount between them. */
  public boolean contains(Material type, int amount)
  {
    int found = 0;
    for (ItemStack item : this.items) {
      if (item != null && item.getTypeId() == type.getId()) found += item.getAmount();
    }
    return found >= amount;
  }
}
