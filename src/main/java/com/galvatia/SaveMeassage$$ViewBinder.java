/*
 * Wires SaveMeassage's views to its fields and click handlers. bind looks up each id as a required
 * view in the source and casts it into the matching field. The back arrow, the add row and the
 * delete label also get a listener that calls back(), setAddMsg() or delete(); the message list
 * gets a field only. unbind clears the same four fields so the activity keeps no view references
 * after release.
 */
package com.galvatia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SaveMeassage$$ViewBinder<T extends com.galvatia.SaveMeassage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the failure message names when this id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.iv_backPress, "field 'backPress' and method 'back'");
    target.backPress = finder.castView(view, R.id.iv_backPress, "field 'backPress'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_messageList, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_messageList, "field 'lv'");
    view = finder.findRequiredView(source, R.id.lnr_addmsg, "field 'addMsg' and method 'setAddMsg'");
    target.addMsg = finder.castView(view, R.id.lnr_addmsg, "field 'addMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setAddMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_del' and method 'delete'");
    target.tv_del = finder.castView(view, R.id.tv_delete, "field 'tv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
  }

  /**
   * Every field set in bind must be nulled here, or its view stays referenced.
   */
  @Override public void unbind(T target) {
    target.backPress = null;
    target.lv = null;
    target.addMsg = null;
    target.tv_del = null;
  }
}
