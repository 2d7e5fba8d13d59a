/*
 * Stand-in for the AdsMogo ad SDK: one ad network's slot in the configuration (its type and the
 * key the network gave the app).
 */
package com.adsmogo.model.obj;

public class Ration {
    public int type;
    public String key;

    public Ration(int type, String key) {
        this.type = type;
        this.key = key;
    }
}
