package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server's services manager: one provider a service type, such as Vault's Economy.
 */
public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider, Plugin plugin){
		registrations.put(service, new RegisteredServiceProvider<T>(provider));
	}

	/** The provider registered for the service, or null. */
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		return (RegisteredServiceProvider<T>) registrations.get(service);
	}
}
