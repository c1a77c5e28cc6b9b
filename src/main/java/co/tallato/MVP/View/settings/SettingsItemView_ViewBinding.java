/*
 * ButterKnife binding for SettingsItemView. The constructor looks up both annotated fields by id
 * in the source view and stores them on the target, and unbind clears them again.
 */
package co.tallato.MVP.View.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class SettingsItemView_ViewBinding implements Unbinder {
  private SettingsItemView target;

  @UiThread
  public SettingsItemView_ViewBinding(SettingsItemView target) {
    // With one argument the target is also the view that is searched, as when ButterKnife binds a
    // view to itself.
    this(target, target);
  }

  @UiThread
  public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
    this.target = target;

    target.settingsItemText = Utils.findRequiredViewAsType(source, R.id.settingsItemText, "field 'settingsItemText'", TextView.class);
    target.settingsItemIcon = Utils.findRequiredViewAsType(source, R.id.settingsItemIcon, "field 'settingsItemIcon'", MaterialIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsItemView target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsItemText = null;
    target.settingsItemIcon = null;
  }
}
