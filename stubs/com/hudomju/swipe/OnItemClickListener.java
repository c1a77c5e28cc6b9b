// Stand-in for com.hudomju.swipe.OnItemClickListener (SwipeToDismissUndo 1.0, not served).
package com.hudomju.swipe;

import android.view.View;

public interface OnItemClickListener {
    /** @param view the view tapped inside the row (the row itself if no child was hit) */
    void onItemClick(View view, int position);
}
