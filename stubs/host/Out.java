// Stand-in host (not Minecraft): where everything the game would show is printed.
package host;

import java.util.function.Consumer;

/** Prints what the game would show, one line each, prefixed by its kind. */
public final class Out {
    /** where printed lines go; tests may swap it */
    public static Consumer<String> sink = System.out::println;

    private Out() {
    }

    /** prints `[kind] text` */
    public static void print(String kind, String text) {
        sink.accept("[" + kind + "] " + text);
    }
}
