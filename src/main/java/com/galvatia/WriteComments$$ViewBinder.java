/*
 * Binds the WriteComments screen: bind finds four required views by id in source, stores them in
 * the target's fields and attaches debounced click handlers calling setBackPres and add; unbind
 * clears the same four fields.
 */
package com.galvatia;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WriteComments$$ViewBinder<T extends WriteComments> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method for the error findRequiredView raises when the id
    // is absent.
    view = finder.findRequiredView(source, R.id.iv_backPress, "field 'backPres' and method 'setBackPres'");
    target.backPres = finder.castView(view, R.id.iv_backPress, "field 'backPres'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBackPres();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field 'send' and method 'add'");
    target.send = finder.castView(view, R.id.tv_send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finalMsg, "field 'finalMessage'");
    target.finalMessage = finder.castView(view, R.id.tv_finalMsg, "field 'finalMessage'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.et_msg, "field 'msg'");
  }

  /**
   * Drops the view references so the target stops holding them.
   */
  @Override public void unbind(T target) {
    target.backPres = null;
    target.send = null;
    target.finalMessage = null;
    target.msg = null;
  }
}
