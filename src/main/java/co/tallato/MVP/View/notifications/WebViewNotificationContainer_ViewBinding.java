/*
 * Binds the toolbar and web view fields of WebViewNotificationContainer and clears them on unbind;
 * one instance serves one bind and one unbind.
 */
package co.tallato.MVP.View.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class WebViewNotificationContainer_ViewBinding implements Unbinder {
  private WebViewNotificationContainer target;

  @UiThread
  public WebViewNotificationContainer_ViewBinding(WebViewNotificationContainer target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewNotificationContainer_ViewBinding(WebViewNotificationContainer target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewNotificationContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeat unbind throws instead of clearing
    // twice.
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
