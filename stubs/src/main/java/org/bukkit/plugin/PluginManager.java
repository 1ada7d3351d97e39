// Stands in for the Bukkit server: hands each event to the @EventHandler methods that take its
// type or a supertype of it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
  private record Handler(Listener listener, Method method, boolean ignoreCancelled) {}

  private final List<Handler> handlers = new ArrayList<Handler>();

  public void registerEvents(Listener listener, JavaPlugin plugin)
  {
    for (Method method : listener.getClass().getDeclaredMethods()) {
      EventHandler annotation = method.getAnnotation(EventHandler.class);
      if (annotation != null) {
        method.setAccessible(true);
        // EventHandler priority is ignored here, while Bukkit orders handlers by it.
        this.handlers.add(new Handler(listener, method, annotation.ignoreCancelled()));
      }
    }
  }

  public void callEvent(Event event)
  {
    for (Handler handler : this.handlers) {
      if (handler.method.getParameterTypes()[0].isInstance(event) && !(handler.ignoreCancelled && event.isCancelled())) {
        try {
          handler.method.invoke(handler.listener, event);
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
