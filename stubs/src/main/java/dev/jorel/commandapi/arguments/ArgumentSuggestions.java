// Stand-in for dev.jorel.commandapi.arguments.ArgumentSuggestions, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.arguments;

import java.util.function.Function;

// Values offered for an argument; the parser lists them when a command line doesn't fit.
public interface ArgumentSuggestions<S> {
    String[] suggest(S sender);

    static <S> ArgumentSuggestions<S> strings(Function<S, String[]> suggestions) {
        return suggestions::apply;
    }
}
