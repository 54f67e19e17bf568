/*
 * ButterKnife factory that returns a new FCClassRoomActivity_ViewBinding, which does the binding
 * for the given activity and view source.
 */
package com.cytato.liveclass.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class FCClassRoomActivity_ViewBinder implements ViewBinder<FCClassRoomActivity> {
  @Override public Unbinder bind(Finder finder, FCClassRoomActivity target, Object source) {
    return new FCClassRoomActivity_ViewBinding(target, finder, source);
  }
}
