package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/**
 * Stand-in for the server's plugin manager: the loaded plugins by name, the registered permissions,
 * and the listeners that events are handed to.
 */
public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<String, Permission> permissions = new HashMap<String, Permission>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private record Handler(Listener listener, Method method) {
	}

	public Plugin getPlugin(String name){
		return plugins.get(name);
	}

	/** The loaded plugins, in the order they were loaded. */
	public Plugin[] getPlugins(){
		return plugins.values().toArray(new Plugin[0]);
	}

	public void addPlugin(String name, Plugin plugin){
		plugins.put(name, plugin);
	}

	/** Every public @EventHandler method of the listener with one parameter takes events of that type. */
	public void registerEvents(Listener listener, Plugin plugin){
		for (Method method : listener.getClass().getMethods()){
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1){
				handlers.add(new Handler(listener, method));
			}
		}
	}

	public void callEvent(Event event){
		for (Handler handler : handlers){
			if (handler.method().getParameterTypes()[0].isInstance(event)){
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					Bukkit.getLogger().severe("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
				}
			}
		}
	}

	public Permission getPermission(String name){
		return permissions.get(name);
	}

	public void addPermission(Permission perm){
		if (permissions.putIfAbsent(perm.getName(), perm) != null){
			throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
		}
	}
}
