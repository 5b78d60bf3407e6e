/*
 * Common contract each ad type implements: set up, report readiness, load and show, with cleanup
 * doing nothing unless overridden.
 */
package garlerix.ads;

public abstract class GarleRixAds {
    public abstract void Init();
    public abstract boolean IsLoaded();
    public abstract void Load();
    public abstract void Show();

    public void onDestory(){

    }
}
