/*
 * Single-method contract for presenters whose content can be refreshed on demand.
 */
package com.tortavex.xue.presenter.contract;

public interface RefreshContract {
	public void refresh();
}
