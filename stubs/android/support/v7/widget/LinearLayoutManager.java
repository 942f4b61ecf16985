package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager (recyclerview-v7 is not served here): has
 * its RecyclerView line the items up across or down.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	/**
	 * Any value is kept; the library throws for others.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
}
