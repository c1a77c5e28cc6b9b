/*
 * Connects the three clickable views of the screen's layout to its click methods, on top of the
 * bindings set up by PhotoUploadViewImpl_ViewBinding. The constructor looks up each required view
 * by id and attaches a debouncing listener. unbind detaches the listeners and drops the
 * references, and it can run only once.
 */
package co.tallato.oneticket.MVP.view.photo_upload;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.MVP.View.photo_upload.PhotoUploadViewImpl_ViewBinding;
import co.tallato.R;

public class UploadAccountPhotoScreen_ViewBinding extends PhotoUploadViewImpl_ViewBinding {
  private UploadAccountPhotoScreen target;

  private View selectPhotoBtnView;
  private View savePhotoBtnView;
  private View profileImageView;

  @UiThread
  public UploadAccountPhotoScreen_ViewBinding(final UploadAccountPhotoScreen target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // The description string names the target method in the error raised when the id is not found
    // in the layout.
    view = Utils.findRequiredView(source, R.id.selectPhotoBtn, "method 'selectPhotoClick'");
    selectPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.savePhotoBtn, "method 'savePhotoBtnClick'");
    savePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePhotoBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileImage, "method 'profileOnClick'");
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    selectPhotoBtnView.setOnClickListener(null);
    selectPhotoBtnView = null;
    savePhotoBtnView.setOnClickListener(null);
    savePhotoBtnView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;

    super.unbind();
  }
}
