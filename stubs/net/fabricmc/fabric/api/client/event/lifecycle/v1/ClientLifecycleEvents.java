/*
 * Keeps client-started callbacks and runs them in registration order on fire; Fabric API's event
 * calls them through invoker() instead.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

/**
 * Stand-in for Fabric API's client lifecycle events: the host fires client-started once the
 * client exists.
 */
public final class ClientLifecycleEvents {
    public static final Event CLIENT_STARTED = new Event();

    @FunctionalInterface
    public interface ClientStarted {
        void onClientStarted(class_310 client);
    }

    public static final class Event {
        private final List<ClientStarted> callbacks = new ArrayList<>();

        public void register(ClientStarted callback) {
            callbacks.add(callback);
        }

        public void fire(class_310 client) {
            callbacks.forEach(callback -> callback.onClientStarted(client));
        }
    }
}
