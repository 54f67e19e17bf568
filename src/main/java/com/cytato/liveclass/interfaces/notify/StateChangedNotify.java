/*
 * Listener for class events: class start and end with a message, the teacher coming online or
 * going offline, network state, class status, and changes in the online count.
 */
package com.cytato.liveclass.interfaces.notify;

import com.cytato.liveclass.entity.PublicEnum;
import com.cytato.liveclass.utils.ClassStatus;

public interface StateChangedNotify {

    void classStart(String msg);
    void classEnd(String msg);

    void teacherLogStateChanged(boolean isTeacherOn);

    void netStateChanged(PublicEnum.NetState state);

    void classStateChanged(ClassStatus classStatus);

    void onlineCountChanged(int online);
}
