/*
 * Single no-argument callback, onReady, for implementers to supply.
 */
package up.plasticfitting.lightcolor.node;

public interface ReadyCallback {
    void onReady();
}
