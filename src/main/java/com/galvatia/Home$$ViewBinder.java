/*
 * Wires the Home screen's views into its fields. Three text views are bound as plain fields. The
 * settings layout and the on/off icon are bound as fields and also get debouncing click listeners
 * that call settings() and onOff() on the target. unbind nulls all five fields.
 */
package com.galvatia;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Home$$ViewBinder<T extends Home> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_autoReply, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_autoReply, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_serviceState, "field 'tvServiceSte'");
    target.tvServiceSte = finder.castView(view, R.id.tv_serviceState, "field 'tvServiceSte'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tv_mode, "field 'tvMode'");
    // The same found view is stored in the field and used as the click source, so the listener is
    // attached to the bound layout itself.
    view = finder.findRequiredView(source, R.id.lnr_settings, "field 'settings' and method 'settings'");
    target.settings = finder.castView(view, R.id.lnr_settings, "field 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_onOff, "field 'onOff' and method 'onOff'");
    target.onOff = finder.castView(view, R.id.iv_onOff, "field 'onOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOff();
      }
    });
  }

  /**
   * Clears every field bind set, so the activity keeps no references to the old views.
   */
  @Override public void unbind(T target) {
    target.tv = null;
    target.tvServiceSte = null;
    target.tvMode = null;
    target.settings = null;
    target.onOff = null;
  }
}
