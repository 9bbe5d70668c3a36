package util.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * LinkedSafeMap that keeps a hash index of its nodes for fast key lookups.
 */
public class IndexedMap<K, V> extends LinkedSafeMap<K, V> {
    /**
     * Mirrors the linked nodes key for key. findNode reads only this index, so it must always
     * agree with the list.
     */
    private final HashMap<Object, Object> index;

    public IndexedMap() {
        this.index = new HashMap<>();
    }

    @Override
    protected LinkedSafeMap.Node<K, V> findNode(Object obj) {
        return (LinkedSafeMap.Node) this.index.get(obj);
    }

    public boolean contains(Object k) {
        return this.index.containsKey(k);
    }

    @Override
    public V putIfAbsent(K k, V v) {
        LinkedSafeMap.Node<K, V> findNode = findNode(k);
        if (findNode != null) {
            return findNode.value;
        }
        // The index stores the node that appendNode creates, so lookups skip the linear walk.
        this.index.put(k, appendNode(k, v));
        return null;
    }

    @Override
    public V remove(Object k) {
        // super.remove finds the node through this index, so drop the index entry only afterwards.
        V v = (V) super.remove((Object) k);
        this.index.remove(k);
        return v;
    }

    // Entry inserted just before the given key, or null.
    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            // The eldest entry has no predecessor, so it also yields null.
            return ((LinkedSafeMap.Node) this.index.get(k)).prev;
        }
        return null;
    }
}
