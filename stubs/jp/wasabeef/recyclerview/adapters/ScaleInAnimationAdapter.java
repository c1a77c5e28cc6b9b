// Stand-in for jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter (RecyclerView Animators 2.x,
// not served): a pass-through wrapper; the animation is left out.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
