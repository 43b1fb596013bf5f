// Stand-in for dev.jorel.commandapi.executors.CommandArguments, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.executors;

import java.util.Map;
import java.util.Optional;

// The parsed values of the non-literal arguments, by argument name.
public class CommandArguments {
    private final Map<String, Object> values;

    public CommandArguments(Map<String, Object> values) {
        this.values = Map.copyOf(values);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getOptionalUnchecked(String name) {
        return Optional.ofNullable((T) values.get(name));
    }
}
