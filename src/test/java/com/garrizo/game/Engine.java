package com.garrizo.game;

/**
 * The engine stand-in's own calls for tests: how often a call came, its last arguments, and a
 * request that the engine answers once.
 */
class Engine {
    static native int calls(String name);
    static native String last(String name);
    static native void request(String name, int value);
}
