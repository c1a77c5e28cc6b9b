// Stand-in for the data-binding compiler's generated android.databinding.generated.callback.OnClickListener
// (emitted into each app by the data-binding build step, which does not run here).
package android.databinding.generated.callback;

import android.view.View;

/** Hands a click to the binding, tagged with the id of the expression it belongs to. */
public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
