package org.haxe.nme;

import java.util.Arrays;

/**
 * Stand-in for the NME engine's HaxeObject, the game's side of a callback: it prints each call
 * that reaches the game, the function and its arguments.
 */
public class HaxeObject {

    public Object call(String function, Object[] args) {
        System.out.println("HaxeObject." + function + Arrays.toString(args));
        return null;
    }
}
