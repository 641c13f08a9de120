/*
 * No input or result, so each job carries its own state.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask;

/**
 * Work handed to the activity's handler, run on the main thread.
 */
public interface IHandler {
    void doWork();
}
