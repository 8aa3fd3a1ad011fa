// Stand-in for Minecraft 1.20.1's CompoundTag; not the real class.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** Named NBT values; absent numbers read as 0. */
public class CompoundTag implements Tag {
    private record Value(Number number, String suffix) implements Tag {
        @Override
        public Tag m_6426_() { return this; }

        @Override
        public String toString() { return number + suffix; }
    }

    // Sorted, so toString lists keys in order.
    private final Map<String, Tag> tags = new TreeMap<>();

    private Number number(String key) { return tags.get(key) instanceof Value v ? v.number : 0; }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** put: the previous value, or null */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    /** get, or null */
    public Tag m_128423_(String key) { return tags.get(key); }

    /** getCompound, or a new empty one */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** getBoolean: a byte other than 0 */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** putBoolean: as a byte */
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    /** getByte */
    public byte m_128445_(String key) { return number(key).byteValue(); }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, new Value(value, "b")); }

    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, new Value(value, "")); }

    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, new Value(value, "L")); }

    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }

    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, new Value(value, "f")); }

    /** getDouble */
    public double m_128459_(String key) { return number(key).doubleValue(); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, new Value(value, "d")); }

    /** copy: a deep copy */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /** SNBT-like text, keys sorted: {a:1b,b:{c:2.5d}} */
    @Override
    public String toString() {
        // Escapes only double quotes; Minecraft also escapes backslashes and may quote with single
        // quotes.
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : "\"" + e.getKey().replace("\"", "\\\"") + "\"")
                        + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
