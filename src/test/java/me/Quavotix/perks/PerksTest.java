/*
 * Exercises the Perks plug-in end to end against the stub server. Each test deletes config.yml,
 * builds a new Server and loads the plug-in through the test's class loader, so its plugin.yml is
 * read and onEnable runs. It then drives the plug-in with commands and events. The helpers grant
 * named permissions, fire events through the same plugin manager the listener was registered with,
 * and read back what the stub world and players record: messages, lightning, explosions, entities,
 * effects and velocity. Cooldowns are checked by setting config keys in memory and sleeping a few
 * milliseconds.
 */
package me.Quavotix.perks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.server.EntityWolf;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs Perks on the server stand-in: enabled from plugin.yml, then driven by events and commands.
 */
public class PerksTest
{
  /**
   * Where the config is expected on disk: loadPlugin makes the data folder plugins/<name>/ from
   * plugin.yml, so this path assumes that name is Perks.
   */
  private final File configFile = new File("plugins/Perks/config.yml");
  private Server server;
  private PerksMain plugin;

  @Before
  public void start() throws Exception
  {
    // Deleted first so saveDefaultConfig in onEnable writes a fresh default and no test sees the
    // enabled flag another test saved.
    this.configFile.delete();
    // A new Server also sets Bukkit.server, which Player.performCommand goes through, so each test
    // talks to its own server.
    this.server = new Server();
    // Reads plugin.yml from the test classpath, registers its commands in lower case, builds the
    // main class and calls onEnable before any test body runs.
    this.plugin = (PerksMain)this.server.loadPlugin(getClass().getClassLoader());
    // Stone at block y 63 gives players joined at y 64 a solid block beneath them, which the flier
    // at y 70 in highJumpOnlyFromTheGround lacks.
    new Location(this.server.world, 0, 63, 0).getBlock().setType(Material.STONE);
  }

  private Player join(String... permissions)
  {
    // Every joined player is Steve at (0.5, 64, 0.5), centred over the stone; the name appears in
    // broadcasts such as "[PERKS] Steve used Thor".
    Player player = new Player("Steve", new Location(this.server.world, 0.5, 64, 0.5));
    // The stub matches permissions as exact strings, so "Thor" and "perks.Thor" are different
    // grants.
    for (String permission : permissions) player.permissions.add(permission);
    // Only players in server.players receive broadcastMessage, so a Player built without join gets
    // no broadcasts.
    this.server.players.add(player);
    return player;
  }

  /** The messages received, colour codes left out, one a line; they are cleared. */
  private static String said(Player player)
  {
    // The regex drops the section sign and the one code character after it, which is how ChatColor
    // prints, so "§6[Perks]" reads as "[Perks]".
    String text = String.join("\n", player.messages).replaceAll("\u00a7.", "");
    // Cleared so each call sees only what arrived since the last one; some tests call said just to
    // discard output.
    player.messages.clear();
    return text;
  }

  private void call(Event event)
  {
    this.server.getPluginManager().callEvent(event);
  }

  private boolean cancelled(Player player, DamageCause cause)
  {
    // A damage event with no damager; the stub lets any event be cancelled, so the result shows
    // whether a listener set the flag.
    EntityDamageEvent event = new EntityDamageEvent(player, cause);
    call(event);
    return event.isCancelled();
  }

  private void move(Player player, double toY)
  {
    // Same x and z, only the height changes; the entity's stored location is final, so the
    // player's start point never moves between calls.
    call(new PlayerMoveEvent(player, player.getLocation(), new Location(this.server.world, 0.5, toY, 0.5)));
  }

  private void shoot(Player shooter)
  {
    // An arrow at x 9 with the given shooter, or none when null.
    call(new ProjectileHitEvent(new Projectile(EntityType.ARROW, new Location(this.server.world, 9, 64, 0), shooter)));
  }

  @Test
  public void helpAndListAnswerEveryPlayer()
  {
    Player steve = join();
    steve.performCommand("perks help");
    String help = said(steve);
    assertTrue(help.startsWith("[Perks] HELP\n/perks help displays the help"));
    assertTrue(help.endsWith("/perks enable Enables the plugin and its effects"));
    // Upper-case PERKS still resolves because the stub Server lowercases the first word before the
    // command lookup.
    steve.performCommand("PERKS list");
    assertEquals("[Perks] All perks: ExpArrows, EnderDamage, NoFall, FireRes, HighJump, Thor, NightEffect, SpeedEffect, FlyCool, Summon, SecondChance", said(steve));
  }

  @Test
  public void statsShowsHeldPerksOrAllOfThemForPerksAll()
  {
    // The expected text is matched exactly, leading comma included, so any change to how stats
    // joins names breaks this check.
    Player steve = join("perks.Thor", "perks.Summon");
    steve.performCommand("perks stats");
    assertEquals("[Perks] , Thor, Summon", said(steve));
    steve.permissions.add("perks.All");
    steve.performCommand("perks stats");
    assertTrue(said(steve).startsWith("[Perks] All perks: ExpArrows"));
  }

  @Test
  public void disableIsSavedAndStopsEveryPerkThenEnableUndoesIt() throws Exception
  {
    Player steve = join("perks.Permission", "perks.Thor", "perks.ExpArrows");
    // The stub treats slot 0 as the item in hand, so the wooden axe there is what the interaction
    // sees.
    steve.getInventory().setItem(0, new ItemStack(Material.WOOD_AXE, 1));
    steve.performCommand("perks disable");
    // Read straight from disk, so disable must have saved the config, not just changed it in
    // memory.
    assertTrue(Files.readString(this.configFile.toPath()).contains("enabled: false"));
    // While disabled, neither the axe interaction nor an arrow may leave lightning or an explosion
    // in the stub world.
    call(new PlayerInteractEvent(steve));
    shoot(steve);
    assertTrue(this.server.world.lightning.isEmpty() && this.server.world.explosions.isEmpty());
    said(steve);
    steve.performCommand("perks disable");
    // said joins with "\n", so the trailing newline means an empty or newline-ended message came
    // last, unlike the enable reply below.
    assertEquals("[Perks] Perks is already disabled\n", said(steve));

    steve.performCommand("perks enable");
    assertTrue(Files.readString(this.configFile.toPath()).contains("enabled: true"));
    call(new PlayerInteractEvent(steve));
    // Exactly one strike, since the interaction made while disabled left none.
    assertEquals(1, this.server.world.lightning.size());
    said(steve);
    steve.performCommand("perks enable");
    assertEquals("[Perks] Perks is already enabled", said(steve));
  }

  @Test
  public void reloadTakesTheConfigOnDisk() throws Exception
  {
    Player steve = join("perks.Permission", "perks.SpeedEffect");
    // Written after onEnable, so only the reload command can make the next move see SpeedEffect
    // false.
    Files.writeString(this.configFile.toPath(), "enabled: true\nSpeedEffect: false\n");
    steve.performCommand("perks reload");
    assertEquals("[Perks] has been reloaded", said(steve));
    // movingGivesSpeedAndNightVisionOnlyAtNight shows that a daytime move still adds speed, so an
    // empty list here shows the reloaded value took hold.
    move(steve, 64.5);
    assertTrue(steve.effects.isEmpty());
  }

  @Test
  public void consoleWrongArgumentsAndMissingPermissionChangeNothing()
  {
    ConsoleCommandSender console = this.server.getConsoleSender();
    this.server.dispatchCommand(console, "perks help");
    assertEquals("You must be a player!", console.messages.get(0));
    // On a false return from onCommand the stub Server sends the command's usage from plugin.yml,
    // hence this second console message.
    assertEquals("/perks <help|list|stats|disable|enable|reload>", console.messages.get(1));

    Player steve = join();
    // No permission, an extra argument and no argument must all leave the player without messages;
    // a false return would have sent the usage line.
    steve.performCommand("perks disable");
    steve.performCommand("perks help me");
    steve.performCommand("perks");
    assertEquals("", said(steve));
    // A disable by a player without perks.Permission must not change the config in memory either.
    assertTrue(this.plugin.getConfig().getBoolean("enabled"));
  }

  @Test
  public void thorStrikesTheTargetBlockOncePerCooldownAndIsBroadcast() throws Exception
  {
    Player steve = join("perks.Thor");
    Player alex = join();
    steve.getInventory().setItem(0, new ItemStack(Material.WOOD_AXE, 1));
    // The stub getTargetBlock walks east from block x 0 through air at x 1 to 4 and stops at this
    // stone, so the strike is expected at x 5.
    new Location(this.server.world, 5, 64, 0).getBlock().setType(Material.STONE);
    call(new PlayerInteractEvent(steve));
    // Steve also gets his own broadcast because join added him to the server's players.
    assertEquals("Feel Thy Wrath!\n[PERKS] Steve used Thor", said(steve));
    assertEquals("[PERKS] Steve used Thor", said(alex));
    assertEquals(5, this.server.world.lightning.get(0).x, 0);

    // A second use right away falls inside the Thor-Cooldown read from config.
    call(new PlayerInteractEvent(steve));
    assertEquals("[Perks] Thor is not ready", said(steve));
    // The cooldown is set to 0 in memory, and the sleep lets some wall-clock time pass since the
    // last use before the next try.
    this.plugin.getConfig().set("Thor-Cooldown", 0);
    Thread.sleep(5);
    call(new PlayerInteractEvent(steve));
    assertEquals(2, this.server.world.lightning.size());

    // The permission "Thor" without the perks. prefix grants nothing, so the strike count stays at
    // 2.
    Player thor = join("Thor");
    thor.getInventory().setItem(0, new ItemStack(Material.WOOD_AXE, 1));
    call(new PlayerInteractEvent(thor));
    assertEquals(2, this.server.world.lightning.size());
  }

  @Test
  public void summonTakesThreeBonesAcrossStacksAndSpawnsTamedWolves()
  {
    Player steve = join("perks.Summon");
    // Two bones are fewer than the three needed, so nothing spawns.
    steve.getInventory().setItem(0, new ItemStack(Material.BONE, 2));
    call(new PlayerInteractEvent(steve));
    assertTrue(this.server.world.entities.isEmpty());

    // Bones are summed over slots: 2 in slot 0 plus 2 in slot 7; taking 3 empties slot 0 and
    // leaves 1 in slot 7, and 3 wolves spawn.
    steve.getInventory().setItem(7, new ItemStack(Material.BONE, 2));
    call(new PlayerInteractEvent(steve));
    assertNull(steve.getInventory().getItem(0));
    assertEquals(1, steve.getInventory().getItem(7).getAmount());
    assertEquals(3, this.server.world.entities.size());
    // For WOLF the stub World wraps an EntityWolf as the CraftEntity handle, and that object
    // records what setTamed and setOwnerName stored.
    EntityWolf wolf = (EntityWolf)((CraftEntity)this.server.world.entities.get(2)).getHandle();
    assertTrue(wolf.tamed);
    assertEquals("Steve", wolf.ownerName);
    assertTrue(said(steve).endsWith("I summon thee beasts, to aid me in battle!"));
  }

  @Test
  public void movingGivesSpeedAndNightVisionOnlyAtNight()
  {
    Player steve = join("perks.SpeedEffect", "perks.NightEffect");
    // Effects pile up in the list across moves, so the sizes are cumulative: 1 at 12299 (speed
    // only), 3 at 12300, 5 at 23850 and 6 at 23851, so night is expected from 12300 to 23850
    // inclusive.
    long[] times = {12299, 12300, 23850, 23851};
    int[] effects = {1, 3, 5, 6};
    for (int i = 0; i < times.length; i++) {
      this.server.world.setTime(times[i]);
      move(steve, 64.5);
      assertEquals(effects[i], steve.effects.size());
    }
    // Index 0 comes from the first move and index 2 from the second, whose two effects are
    // expected as speed and then night vision.
    assertEquals(PotionEffectType.SPEED, steve.effects.get(0).type);
    assertEquals(PotionEffectType.NIGHT_VISION, steve.effects.get(2).type);
  }

  @Test
  public void highJumpOnlyFromTheGround()
  {
    Player steve = join("perks.HighJump");
    // A rise from 64 to 64.9 must leave velocity 0, while a rise to 65.2 must give an upward
    // velocity of exactly 0.6.
    move(steve, 64.9);
    assertEquals(0, steve.getVelocity().getY(), 0);
    move(steve, 65.2);
    assertEquals(0.6, steve.getVelocity().getY(), 0);

    // Built without join at y 70, with air below, and absent from server.players.
    Player flier = new Player("Alex", new Location(this.server.world, 0.5, 70, 0.5));
    flier.permissions.add("perks.HighJump");
    call(new PlayerMoveEvent(flier, flier.getLocation(), new Location(this.server.world, 0.5, 71.2, 0.5)));
    assertEquals(0, flier.getVelocity().getY(), 0);
  }

  @Test
  public void enderDamageStopsFireAndPearlDamageAndNoFallStopsFalls()
  {
    Player steve = join("perks.EnderDamage");
    // For EnderDamage, fire, fire tick and lava are expected to be cancelled; fall damage is not,
    // and neither is lava for a player without the permission.
    assertTrue(cancelled(steve, DamageCause.FIRE) && cancelled(steve, DamageCause.FIRE_TICK) && cancelled(steve, DamageCause.LAVA));
    assertFalse(cancelled(steve, DamageCause.FALL));
    assertFalse(cancelled(join(), DamageCause.LAVA));

    // In the stub every damage-by-entity event has cause ENTITY_ATTACK, so only the damager's type
    // separates this shooterless arrow from the pearl below.
    EntityDamageByEntityEvent arrow = new EntityDamageByEntityEvent(new Projectile(EntityType.ARROW, steve.getLocation(), null), steve);
    call(arrow);
    assertFalse(arrow.isCancelled());
    assertEquals("", said(steve));
    EntityDamageByEntityEvent pearl = new EntityDamageByEntityEvent(new Projectile(EntityType.ENDER_PEARL, steve.getLocation(), steve), steve);
    call(pearl);
    assertTrue(pearl.isCancelled());
    assertEquals("[PERKS] Steve used No Ender Damage", said(steve));

    Player faller = join("perks.NoFall");
    assertTrue(cancelled(faller, DamageCause.FALL));
    // Only the start of the NoFall message is pinned down.
    assertTrue(said(faller).startsWith("Oof!"));
    assertFalse(cancelled(faller, DamageCause.FIRE));
  }

  @Test
  public void secondChanceRestoresHealthUnderSeven()
  {
    // Set to 100 before the damage so the outcome below is expected every time.
    this.plugin.getConfig().set("SecondChance-Chance", 100);
    Player steve = join("perks.SecondChance");
    // Health 7 must stay as it is while 6 goes back to 20, the stub's fixed maximum, so the
    // cut-off lies between them.
    steve.setHealth(7);
    cancelled(steve, DamageCause.FALL);
    assertEquals(7, steve.getHealth());
    steve.setHealth(6);
    cancelled(steve, DamageCause.FALL);
    assertEquals(20, steve.getHealth());
    assertEquals("It is not your time,Get up and FIGHT!", said(steve));
  }

  @Test
  public void timedFlyLastsFlyDurationThenWaitsForTheCooldown() throws Exception
  {
    // At 20 ticks a second, 30 seconds is 600 ticks: the 10-second notice comes at tick 400 and
    // flight ends at 600, one tick after 599 still flies.
    this.plugin.getConfig().set("Fly-Duration", 30);
    Player steve = join("perks.FlyCool");
    // Releasing sneak (false) must not start flight; only pressing it (true) does.
    call(new PlayerToggleSneakEvent(steve, false));
    assertFalse(steve.isFlying());
    call(new PlayerToggleSneakEvent(steve, true));
    assertTrue(steve.isFlying() && steve.getAllowFlight());
    assertEquals("[Perks] Fly is activated\n[PERKS] Steve used Fly", said(steve));
    this.server.getScheduler().advance(399);
    assertEquals("", said(steve));
    this.server.getScheduler().advance(1);
    assertEquals("[Perks] Remaining time to fly: 10 seconds", said(steve));
    this.server.getScheduler().advance(199);
    assertTrue(steve.isFlying());
    this.server.getScheduler().advance(1);
    assertFalse(steve.isFlying() || steve.getAllowFlight());

    // Same cooldown pattern as Thor: refused at once, then allowed after Fly-Cooldown is set to 0
    // and a short sleep.
    call(new PlayerToggleSneakEvent(steve, true));
    assertEquals("[Perks] Fly is not ready", said(steve));
    this.plugin.getConfig().set("Fly-Cooldown", 0);
    Thread.sleep(5);
    call(new PlayerToggleSneakEvent(steve, true));
    assertTrue(steve.isFlying());

    Player creative = join("perks.FlyCool");
    // A creative player is expected not to be put into flight.
    creative.setGameMode(GameMode.CREATIVE);
    call(new PlayerToggleSneakEvent(creative, true));
    assertFalse(creative.isFlying());
  }

  @Test
  public void arrowsThatAPlayerShotExplode()
  {
    // An arrow with no shooter must not explode.
    shoot(null);
    assertTrue(this.server.world.explosions.isEmpty());
    Player steve = join("perks.ExpArrows");
    shoot(steve);
    // The explosions map is a LinkedHashMap, so the first key is the first explosion made.
    Location where = this.server.world.explosions.keySet().iterator().next();
    assertEquals(9, where.x, 0);
    // The power of 4 is kept as the map's Float value.
    assertEquals(4, this.server.world.explosions.get(where), 0);
    assertEquals("[PERKS] Steve used Explosive Arrows", said(steve));
  }
}
