/*
 * Binds the Settings views. Each id is looked up as a required view and cast into its field. The
 * back arrow, the edit icon and the two auto-response rows get listeners that call setBackPres(),
 * edit(), cb1checked() and cb2checked(). The chosen-message label and the two check images are
 * bound as fields only. unbind nulls all seven fields.
 */
package com.galvatia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Settings$$ViewBinder<T extends com.galvatia.Settings> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_msg, "field 'chooseMsg'");
    target.chooseMsg = finder.castView(view, R.id.tv_choose_msg, "field 'chooseMsg'");
    view = finder.findRequiredView(source, R.id.iv_backPress, "field 'backPres' and method 'setBackPres'");
    target.backPres = finder.castView(view, R.id.iv_backPress, "field 'backPres'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBackPres();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.iv_edit, "field 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.edit();
      }
    });
    // The check images get no listener; they only show state, and Settings changes their drawable
    // from the row handlers.
    view = finder.findRequiredView(source, R.id.iv_chkBox1, "field 'iv_cb1'");
    target.iv_cb1 = finder.castView(view, R.id.iv_chkBox1, "field 'iv_cb1'");
    view = finder.findRequiredView(source, R.id.iv_chkBox2, "field 'iv_cb2'");
    target.iv_cb2 = finder.castView(view, R.id.iv_chkBox2, "field 'iv_cb2'");
    // The listener sits on the whole row, so a tap anywhere in it, image included, calls
    // cb1checked.
    view = finder.findRequiredView(source, R.id.lnr_autoResponseMsg, "field 'textMsg' and method 'cb1checked'");
    target.textMsg = finder.castView(view, R.id.lnr_autoResponseMsg, "field 'textMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cb1checked();
      }
    });
    // As with the message row, the call option is toggled through the row; cb2checked also decides
    // whether FirstService is started.
    view = finder.findRequiredView(source, R.id.lnr_autoResponseCall, "field 'call' and method 'cb2checked'");
    target.call = finder.castView(view, R.id.lnr_autoResponseCall, "field 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cb2checked();
      }
    });
  }

  /**
   * Nulling must cover every field that bind assigns; a field added to bind without a line here
   * keeps its view alive after unbind.
   */
  @Override public void unbind(T target) {
    target.chooseMsg = null;
    target.backPres = null;
    target.edit = null;
    target.iv_cb1 = null;
    target.iv_cb2 = null;
    target.textMsg = null;
    target.call = null;
  }
}
