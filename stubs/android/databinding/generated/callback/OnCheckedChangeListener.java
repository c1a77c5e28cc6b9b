// Stand-in for the data-binding compiler's generated
// android.databinding.generated.callback.OnCheckedChangeListener (emitted into each app by the
// data-binding build step, which does not run here).
package android.databinding.generated.callback;

import android.widget.CompoundButton;

/** Hands a checked change to the binding, tagged with the id of the expression it belongs to. */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
