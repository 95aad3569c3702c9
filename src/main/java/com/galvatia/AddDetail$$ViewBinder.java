/*
 * Wires the AddDetail screen's widgets into its fields. bind looks up the email field, the phone
 * field and the add button by id, casts each into the matching field of the target, and sends
 * button clicks to setAdd through a debouncing listener.
 */
package com.galvatia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddDetail$$ViewBinder<T extends AddDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'mail'");
    target.mail = finder.castView(view, R.id.et_email, "field 'mail'");
    view = finder.findRequiredView(source, R.id.et_phno, "field 'alternat_num'");
    target.alternat_num = finder.castView(view, R.id.et_phno, "field 'alternat_num'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'add' and method 'setAdd'");
    target.add = finder.castView(view, R.id.btn_add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAdd();
      }
    });
  }

  /**
   * Nulls the same three fields that bind set, so the activity stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.mail = null;
    target.alternat_num = null;
    target.add = null;
  }
}
