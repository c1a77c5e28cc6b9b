/*
 * Binds PhotoStandards' next-screen button to its goToUploadPhotoScreen method and undoes that
 * binding. The constructor finds the button and installs the click listener. unbind clears the
 * target and the listener, and a second unbind throws IllegalStateException.
 */
package co.tallato.MVP.View.photo_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PhotoStandards_ViewBinding implements Unbinder {
  private PhotoStandards target;

  private View goToNextScreenBtnView;

  @UiThread
  public PhotoStandards_ViewBinding(final PhotoStandards target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.goToNextScreenBtn, "method 'goToUploadPhotoScreen'");
    goToNextScreenBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUploadPhotoScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the button from holding the fragment through the anonymous
    // class.
    goToNextScreenBtnView.setOnClickListener(null);
    goToNextScreenBtnView = null;
  }
}
