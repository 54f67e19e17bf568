/*
 * Volley's HurlStack with nothing added or overridden, so it behaves exactly like it.
 */
package com.cytato.liveclass.manager;

import com.android.volley.toolbox.HurlStack;

public class OkHttpStack extends HurlStack {
}
