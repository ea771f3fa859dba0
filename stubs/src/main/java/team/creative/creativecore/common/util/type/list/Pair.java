// Stand-in for CreativeCore's Pair (partner mod, not available here): a key and a value.
package team.creative.creativecore.common.util.type.list;

public class Pair<K, V> {
    public final K key;
    public final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
