/*
 * Binds the Disclaimer screen's agree view into the target's iAgree field and sends its clicks,
 * debounced, to setiAgree; unbind clears that field again.
 */
package com.galvatia;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Disclaimer$$ViewBinder<T extends Disclaimer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agree, "field 'iAgree' and method 'setiAgree'");
    target.iAgree = finder.castView(view, R.id.agree, "field 'iAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setiAgree();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iAgree = null;
  }
}
