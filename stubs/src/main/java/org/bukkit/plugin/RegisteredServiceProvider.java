// Stand-in for org.bukkit.plugin.RegisteredServiceProvider, from the Paper API: only what Elements calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
