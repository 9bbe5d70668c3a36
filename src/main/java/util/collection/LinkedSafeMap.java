/*
 * Keeps key/value pairs in a doubly linked list ordered by insertion, finds keys by a linear scan,
 * and lets entries be removed while iterators are live. Every iterator made here is registered in
 * a weak set, and remove() hands each one the doomed node before unlinking it, so each can step
 * past that node while its links are still intact. Forward and backward iterators are bounded by
 * the tail and head captured at creation, whereas the ascending iterator follows live links and
 * also reaches entries appended after it was made.
 */
package util.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map; its iterators are told about removed nodes,
 * so entries may be removed while iterating.
 */
public class LinkedSafeMap<K, V> implements Iterable<Map.Entry<K, V>> {
    Node<K, V> head;
    /**
     * Weak keys let iterators that callers drop be collected without explicit unregistering; only
     * the keys matter here.
     */
    private final WeakHashMap<Removable<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Raised only by appendNode and lowered only by a remove that finds its key.
     */
    private int size = 0;
    private Node<K, V> tail;

    /**
     * Callback base for iterators that must adjust when a node is about to be unlinked.
     */
    public abstract static class Removable<K, V> {
        abstract void onNodeRemoved(Node<K, V> node);
    }

    static class ForwardIterator<K, V> extends LinkedIterator<K, V> {
        ForwardIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        Node<K, V> nextOf(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> previousOf(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Walks head to tail by following live next links, so unlike iterator() it also visits nodes
     * appended after it was created.
     */
    public class AscendingIterator extends Removable<K, V> implements Iterator<Map.Entry<K, V>> {
        private Node<K, V> cursor;
        /**
         * True means positioned before the first node, so the next call starts from whatever head
         * is at that moment.
         */
        private boolean started = true;

        AscendingIterator() {
        }

        /**
         * If the removed node is the one last returned, back up to its predecessor so the
         * following next() lands on the removed node's successor; backing up from the head resets
         * to the before-first state. With A,B,C and the cursor on A, removing A sets started, and
         * next() then returns the new head B.
         */
        @Override
        void onNodeRemoved(Node<K, V> node) {
            Node<K, V> node2 = this.cursor;
            if (node == node2) {
                Node node3 = node2.prev;
                this.cursor = node3;
                this.started = node3 == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.started) {
                return LinkedSafeMap.this.head != null;
            }
            Node<K, V> node = this.cursor;
            return (node == null || node.next == null) ? false : true;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.started) {
                this.started = false;
                this.cursor = LinkedSafeMap.this.head;
            } else {
                // Past the end the cursor stays null, so next() returns null instead of throwing.
                this.cursor = this.cursor != null ? ((Node) this.cursor).next : null;
            }
            return this.cursor;
        }
    }

    /**
     * Shared logic for iterators bounded by a fixed end node; subclasses choose the direction by
     * defining nextOf and previousOf.
     */
    private static abstract class LinkedIterator<K, V> extends Removable<K, V> implements Iterator<Map.Entry<K, V>> {
        Node<K, V> current;
        Node<K, V> end;

        abstract Node<K, V> nextOf(Node<K, V> node);

        abstract Node<K, V> previousOf(Node<K, V> node);

        LinkedIterator(Node<K, V> node, Node<K, V> node2) {
            this.end = node2;
            this.current = node;
        }

        /**
         * Once current has reached end, or the end has been cleared, the walk is over.
         */
        private Node<K, V> computeNext() {
            Node<K, V> node = this.current;
            Node<K, V> node2 = this.end;
            if (node == node2 || node2 == null) {
                return null;
            }
            return nextOf(node);
        }

        /**
         * Runs before the node is unlinked, so nextOf and previousOf still see its old neighbours.
         * Forward over A,B,C with current B and end C: removing C moves end to B, so B becomes the
         * last node returned; removing B instead moves current on to C.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Removing the only node left in the range ends the iteration outright.
            if (this.end == node && node == this.current) {
                this.current = null;
                this.end = null;
            }
            // Pull the bound one step back toward the start so it never points at a detached node.
            if (this.end == node) {
                this.end = previousOf(node);
            }
            // Skip the removed node by taking its successor in this direction, still subject to
            // the end bound.
            if (this.current == node) {
                this.current = computeNext();
            }
        }

        @Override
        public boolean hasNext() {
            return this.current != null;
        }

        /**
         * Returns the current node and computes the following one ahead of time, so hasNext only
         * has to test for null.
         */
        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> node = this.current;
            this.current = computeNext();
            return node;
        }
    }

    /**
     * Entries cannot be changed through setValue; equality and hash combine key and value, which
     * is what the map's own equals and hashCode rely on.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        Node<K, V> next;
        Node<K, V> prev;
        final K key;
        final V value;

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        Node(K k, V v) {
            this.key = k;
            this.value = v;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Linear scan from head using each stored key's equals; subclasses can override this to look
     * nodes up another way.
     */
    protected Node<K, V> findNode(Object obj) {
        Node<K, V> node = this.head;
        while (node != null) {
            if (((Node) node).key.equals(obj)) {
                return node;
            }
            node = ((Node) node).next;
        }
        return null;
    }

    /**
     * Returns null when the map is empty, as does newest.
     */
    public Map.Entry<K, V> eldest() {
        return this.head;
    }

    public Map.Entry<K, V> newest() {
        return this.tail;
    }

    /**
     * Walks tail to head over the entries present at creation, since both bounds are captured now.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        BackwardIterator backwardIterator = new BackwardIterator(this.tail, this.head);
        this.iterators.put(backwardIterator, false);
        return backwardIterator;
    }

    private static class BackwardIterator<K, V> extends LinkedIterator<K, V> {
        BackwardIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        Node<K, V> nextOf(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> previousOf(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Order-sensitive: two maps holding the same entries inserted in different orders are not
     * equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedSafeMap)) {
            return false;
        }
        LinkedSafeMap linkedSafeMap = (LinkedSafeMap) obj;
        if (size() != linkedSafeMap.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator<Map.Entry<K, V>> it2 = linkedSafeMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> next = it.next();
            Object next2 = it2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        // Both walks must run out together for the maps to match.
        return !it.hasNext() && !it2.hasNext();
    }

    public AscendingIterator createAscendingIterator() {
        AscendingIterator ascendingIterator = new AscendingIterator();
        this.iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    /**
     * Links a new node after the tail without checking for a duplicate key; putIfAbsent performs
     * that check first.
     */
    Node<K, V> appendNode(K k, V v) {
        Node<K, V> node = new Node<>(k, v);
        this.size++;
        Node<K, V> node2 = this.tail;
        if (node2 == null) {
            this.head = node;
        } else {
            ((Node) node2).next = node;
            ((Node) node).prev = node2;
        }
        this.tail = node;
        return node;
    }

    /**
     * Sums the entry hashes, so any two maps that equals accepts also get the same hash.
     */
    public int hashCode() {
        int i = 0;
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            i += it.next().hashCode();
        }
        return i;
    }

    /**
     * If the key is present, returns its value and leaves the map unchanged; otherwise appends and
     * returns null.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> findNode = findNode(k);
        if (findNode != null) {
            return findNode.value;
        }
        appendNode(k, v);
        return null;
    }

    /**
     * Walks from head to the tail present at creation, so entries appended later are not visited.
     */
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        ForwardIterator forwardIterator = new ForwardIterator(this.head, this.tail);
        this.iterators.put(forwardIterator, false);
        return forwardIterator;
    }

    /**
     * Returns null when the key is absent, without touching size or iterators.
     */
    public V remove(Object k) {
        Node<K, V> findNode = findNode(k);
        if (findNode == null) {
            return null;
        }
        this.size--;
        // Notify first, because iterators read the node's prev and next, which are cleared below.
        Iterator<Removable<K, V>> it = this.iterators.keySet().iterator();
        while (it.hasNext()) {
            it.next().onNodeRemoved(findNode);
        }
        // Bridge the neighbours; a missing neighbour means the node was head or tail, so that end
        // moves inward.
        Node<K, V> node = ((Node) findNode).prev;
        Node<K, V> node2 = ((Node) findNode).next;
        if (node != null) {
            ((Node) node).next = node2;
        } else {
            this.head = node2;
        }
        Node<K, V> node3 = ((Node) findNode).next;
        if (node3 != null) {
            ((Node) node3).prev = node;
        } else {
            this.tail = node;
        }
        ((Node) findNode).next = null;
        ((Node) findNode).prev = null;
        // The node's links were cleared above, so a reference to it can no longer reach the list.
        V v = (V) ((Node) findNode).value;
        return v;
    }

    public int size() {
        return this.size;
    }

    /**
     * Formats entries in insertion order as [k1=v1, k2=v2]; an empty map gives [].
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
