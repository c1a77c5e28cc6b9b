/*
 * Connects a home tile ViewHolder to its inflated row using Butter Knife: the constructor looks up
 * five views by id and stores them in the holder's fields, and unbind later sets those fields to
 * null. The two calls come in that order, and each binding can be unbound only once.
 */
package co.tallato.MVP.View.home.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    @UiThread
    public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout, naming the field in
        // the message, so every tile layout must contain all five views.
        target.tileTitle = Utils.findRequiredViewAsType(source, R.id.tileTitle, "field 'tileTitle'", TextView.class);
        target.tileInfo = Utils.findRequiredViewAsType(source, R.id.tileInfo, "field 'tileInfo'", TextView.class);
        target.tileTravelArea = Utils.findRequiredViewAsType(source, R.id.tileTravelArea, "field 'tileTravelArea'", TextView.class);
        target.tileImage = Utils.findRequiredViewAsType(source, R.id.tileImage, "field 'tileImage'", ImageView.class);
        target.tileImageBg = Utils.findRequiredViewAsType(source, R.id.tileImageBg, "field 'tileImageBg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // The target is set to null before the fields are cleared, so a second unbind fails here
        // rather than running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tileTitle = null;
        target.tileInfo = null;
        target.tileTravelArea = null;
        target.tileImage = null;
        target.tileImageBg = null;
    }
}
