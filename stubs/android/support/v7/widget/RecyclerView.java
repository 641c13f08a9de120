// Stand-in for the old support library's RecyclerView, which is not served here: material-dialogs 0.9.6.0 (used
// by requestStorePermission) names these types in MaterialDialog.Builder's signatures, so javac needs them to
// compile the Builder calls. The app never hands the Builder an adapter; only the type names are needed.
package android.support.v7.widget;

public class RecyclerView {
    public abstract static class Adapter<VH extends ViewHolder> {
    }

    /**
     * No View-taking constructor here, unlike the library's ViewHolder.
     */
    public abstract static class ViewHolder {
    }

    public abstract static class LayoutManager {
    }
}
