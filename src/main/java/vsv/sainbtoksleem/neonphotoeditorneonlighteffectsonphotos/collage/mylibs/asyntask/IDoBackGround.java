/*
 * Implementers get the cancel state as an argument instead of asking the task.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask;

/**
 * Work run by AsyncTaskLoader: onDoBackGround off the main thread, onCompleted on it after.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
