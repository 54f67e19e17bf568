/*
 * Volley error subclass, built either from a message string or from the network response that a
 * request received.
 */
package com.cytato.liveclass.exception;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

/**
 * 类描述：通用异常扩展类
 */
public class CommmonException extends VolleyError
{
    public CommmonException(String exceptionMessage)
    {
        super(exceptionMessage);
    }

    public CommmonException(NetworkResponse response)
    {
        super(response);
    }
}
