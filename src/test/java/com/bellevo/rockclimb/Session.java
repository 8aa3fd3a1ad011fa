package com.bellevo.rockclimb;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.Out;

/** A new world in the stand-in host, driven by console lines as a player would, keeping what it printed. */
final class Session {
    final Host host;
    private final List<String> out = new ArrayList<>();

    Session() {
        // Set before start so that nothing printed is lost; whatever start prints is dropped at
        // the clear below.
        Out.sink = out::add;
        host = Host.start();
        // A new game starts with the client's climbing state at its defaults.
        ClientState.clear();
        // One idle tick lets the client's input handling see every key released.
        host.tick(1);
        out.clear();
    }

    /** Runs console lines; returns what they printed. */
    List<String> run(String... lines) {
        // This call's output begins here.
        int from = out.size();
        for (String line : lines) {
            host.run(line);
        }
        // A copy, because a subList view of out breaks once later runs append to out.
        return List.copyOf(out.subList(from, out.size()));
    }

    /** Whether a printed line of these contains the text. */
    static boolean has(List<String> printed, String text) {
        return printed.stream().anyMatch(l -> l.contains(text));
    }
}
