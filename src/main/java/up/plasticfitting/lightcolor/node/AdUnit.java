/*
 * Abstract ad contract: subclasses show, close, release, attach listeners and handle errors.
 */
package up.plasticfitting.lightcolor.node;

public abstract class AdUnit {

    public abstract void close();

    public abstract void setListener(AdLoadListener adLoadListener);

    public abstract void show();

    public abstract void release();

    public abstract void onError(int errCode);
}
