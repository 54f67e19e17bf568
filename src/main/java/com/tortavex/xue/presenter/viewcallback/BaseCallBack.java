/*
 * Root view contract that the screen callbacks extend so that each one can receive a State.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface BaseCallBack {
    void showState(State state);

    enum State {
        NoData, Error, LastPage, Success, Lodding
    }
}
