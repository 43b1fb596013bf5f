// Stand-in for the LuckPerms plug-in: the users' suffix nodes in memory, behind Proxies over the LuckPerms API
// that answer the calls Elements makes (modifyUser, getServerName, the suffix node builder, data().add/clear).
package org.bukkit.craftbukkit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.SuffixNode;

public final class CraftLuckPerms {
    private record Suffix(String suffix, int priority, Map<String, String> contexts) {}

    private final String serverName;
    private final Map<UUID, Set<Node>> users = new HashMap<>();

    public CraftLuckPerms(String serverName) {
        this.serverName = serverName;
    }

    // Hands the API to LuckPermsProvider (its register is package-private), as the LuckPerms plug-in does.
    public void register() throws ReflectiveOperationException {
        // modifyUser runs the action at once on the calling thread and returns a future that is
        // already complete, while LuckPerms loads the user, applies the action and saves the user
        // back asynchronously.
        UserManager userManager = proxy(UserManager.class, this, Map.of("modifyUser", args -> {
            ((Consumer<User>) args[1]).accept(user((UUID) args[0]));
            return CompletableFuture.completedFuture(null);
        }));
        NodeBuilderRegistry builders = proxy(NodeBuilderRegistry.class, this, Map.of("forSuffix", args -> suffixBuilder()));
        LuckPerms api = proxy(LuckPerms.class, this, Map.of("getServerName", args -> serverName,
                "getUserManager", args -> userManager, "getNodeBuilderRegistry", args -> builders));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
    }

    // The user's suffix of the highest priority, or null.
    public String suffix(UUID id) {
        // Contexts and expiry are ignored here, so a suffix set for one server or world still
        // counts, while LuckPerms resolves meta only from nodes that apply in the player's current
        // contexts.
        return users.getOrDefault(id, Set.of()).stream().filter(SuffixNode.class::isInstance).map(SuffixNode.class::cast)
                .max(Comparator.comparingInt(SuffixNode::getPriority)).map(SuffixNode::getMetaValue).orElse(null);
    }

    private User user(UUID id) {
        Set<Node> nodes = users.computeIfAbsent(id, k -> new LinkedHashSet<>());
        NodeMap data = proxy(NodeMap.class, nodes, Map.of(
                "add", args -> nodes.add((Node) args[0]) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS,
                "clear", args -> nodes.removeIf((Predicate<? super Node>) args[0])));
        return proxy(User.class, id, Map.of("data", args -> data, "getUniqueId", args -> id));
    }

    private SuffixNode.Builder suffixBuilder() {
        String[] suffix = {null};
        int[] priority = {0};
        Map<String, String> contexts = new HashMap<>();
        SuffixNode.Builder[] self = {null};
        self[0] = proxy(SuffixNode.Builder.class, contexts, Map.of(
                "suffix", args -> { suffix[0] = (String) args[0]; return self[0]; },
                "priority", args -> { priority[0] = (int) args[0]; return self[0]; },
                "withContext", args -> { contexts.put((String) args[0], (String) args[1]); return self[0]; },
                "build", args -> node(new Suffix(suffix[0], priority[0], Map.copyOf(contexts)))));
        return self[0];
    }

    private static SuffixNode node(Suffix s) {
        return proxy(SuffixNode.class, s, Map.of("getMetaValue", args -> s.suffix(), "getPriority", args -> s.priority(),
                "getKey", args -> "suffix." + s.priority() + "." + s.suffix(), "getValue", args -> true));
    }

    // Equality, hash and text come from the state; default methods run; other calls aren't made by Elements.
    private record Handler(Class<?> type, Object state, Map<String, Function<Object[], Object>> calls) implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Function<Object[], Object> call = calls.get(method.getName());
            if (call != null) return call.apply(args);
            return switch (method.getName()) {
                case "equals" -> args[0] != null && Proxy.isProxyClass(args[0].getClass())
                        && Proxy.getInvocationHandler(args[0]) instanceof Handler other && state.equals(other.state);
                case "hashCode" -> state.hashCode();
                case "toString" -> type.getSimpleName() + state;
                default -> {
                    if (method.isDefault()) yield InvocationHandler.invokeDefault(proxy, method, args);
                    throw new UnsupportedOperationException("Stand-in LuckPerms has no " + type.getSimpleName() + "." + method.getName());
                }
            };
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Object state, Map<String, Function<Object[], Object>> calls) {
        return (T) Proxy.newProxyInstance(CraftLuckPerms.class.getClassLoader(), new Class<?>[] {type}, new Handler(type, state, calls));
    }
}
