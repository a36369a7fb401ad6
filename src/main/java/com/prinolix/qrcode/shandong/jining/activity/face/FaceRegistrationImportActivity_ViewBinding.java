/*
 * Connects the views and clicks of FaceRegistrationImportActivity in the ButterKnife manner. The
 * constructor looks up four required views by id and assigns them to the activity's fields. It
 * then attaches debouncing click listeners to the back, import and re-identify views, and each
 * listener forwards to onViewClicked. unbind undoes this once, clearing the fields and the
 * listeners.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinolix.qrcode.shandong.jining.R;

public class FaceRegistrationImportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as the sign that the bindings are already cleared.
   */
  private FaceRegistrationImportActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewImport;

  private View viewIdentifyAgain;

  public FaceRegistrationImportActivity_ViewBinding(final FaceRegistrationImportActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if an id is missing or has the wrong
    // type, so layout mismatches show up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCardFront = Utils.findRequiredViewAsType(source, R.id.iv_card_front, "field 'ivCardFront'", ImageView.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import, "method 'onViewClicked'");
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_identify_again, "method 'onViewClicked'");
    viewIdentifyAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaceRegistrationImportActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCardFront = null;
    target.ivPerson = null;
    target.llContent = null;

    // Detaching each listener drops its reference to the target activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewIdentifyAgain.setOnClickListener(null);
    viewIdentifyAgain = null;
  }
}
