// Stand-in for Minecraft's Tuple (host): a pair; only its second half is read.
package net.minecraft.util;

public class Tuple<A, B> {
    private final B b;

    public Tuple(A a, B b) {
        this.b = b;
    }

    public B getB() {
        return b;
    }
}
