package cloud;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the cloud's MQTT broker: an in-process topic board. Clients subscribe to a topic
 * and get each message published on it (topic, JSON text), on the publisher's thread.
 */
public final class CloudPush {
    private static final Map<String, List<BiConsumer<String, String>>> subscribers = new ConcurrentHashMap<>();

    private CloudPush() {
    }

    public static void subscribe(String topic, BiConsumer<String, String> subscriber) {
        subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(subscriber);
    }

    public static void unsubscribe(String topic, BiConsumer<String, String> subscriber) {
        List<BiConsumer<String, String>> list = subscribers.get(topic);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public static void publish(String topic, String message) {
        List<BiConsumer<String, String>> list = subscribers.get(topic);
        if (list != null) {
            for (BiConsumer<String, String> subscriber : list) {
                subscriber.accept(topic, message);
            }
        }
    }
}
