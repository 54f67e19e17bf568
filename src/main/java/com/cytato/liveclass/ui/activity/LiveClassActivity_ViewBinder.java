/*
 * Connects LiveClassActivity to ButterKnife's ViewBinder interface. Each bind call builds a fresh
 * LiveClassActivity_ViewBinding, which looks up all the views at once.
 */
package com.cytato.liveclass.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveClassActivity_ViewBinder implements ViewBinder<LiveClassActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveClassActivity target, Object source) {
    return new LiveClassActivity_ViewBinding<>(target, finder, source);
  }
}
