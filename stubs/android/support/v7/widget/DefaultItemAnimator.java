// Stand-in for recyclerview-v7 (android.support.v7.widget), which no registry here serves.
package android.support.v7.widget;

/** No animation: RecyclerView (stand-in) shows item changes at once. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
