// Stand-in for the Bukkit API: hands each event to the @EventHandler methods that take it, in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                int at = 0;
                while (at < handlers.size() && ((EventHandler) handlers.get(at)[2]).priority().compareTo(handler.priority()) <= 0) {
                    at++;
                }
                handlers.add(at, new Object[] {listener, method, handler, plugin});
            }
        }
    }

    public void callEvent(Event event) {
        // Every matching handler runs even on a cancelled event, because ignoreCancelled is never
        // read; Bukkit skips handlers that set it.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (Exception ex) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event to " + method, ex);
                }
            }
        }
    }

    /** Disables the plugin and drops its listeners. */
    public void disablePlugin(JavaPlugin plugin) {
        // Bukkit also cancels the plugin's scheduled tasks and unregisters its services; this stub
        // does neither.
        plugin.setEnabled(false);
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i)[3] == plugin) {
                handlers.remove(i);
            }
        }
    }
}
