/*
 * Subclasses override the steps they need and pass the instance as the first argument to an
 * AsyncTaskLoader's execute; object carries whatever input they want.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask;

/**
 * Steps of one AsyncTaskLoader run. Every step does nothing until overridden.
 */
public class AsyncCallBack {
    public Object object;

    public AsyncCallBack(Object object) {
        this.object = object;
    }

    /**
     * Runs on the background thread.
     */
    public void workToDo() {
    }

    /**
     * Runs on the main thread once workToDo has returned.
     */
    public void onComplete() {
    }

    public void onCancelled() {
    }

    public void onCancelled(boolean aBoolean) {
    }
}
