package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN backend (see BackendServer): what the endpoints keep, in memory, as named tables of
 * key -> value. What an endpoint saves here is what a later read returns.
 */
public class Store {

    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();

    public Map<String, Object> table(String name) {
        return tables.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
    }

    public void put(String table, String key, Object value) {
        table(table).put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String table, String key) {
        return (T) table(table).get(key);
    }

    public Object remove(String table, String key) {
        return table(table).remove(key);
    }

    public List<Object> values(String table) {
        return new ArrayList<>(table(table).values());
    }
}
