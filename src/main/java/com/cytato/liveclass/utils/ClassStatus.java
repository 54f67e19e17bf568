/*
 * Four class states, declared in order: prepare, ongoing, over, expire.
 */
package com.cytato.liveclass.utils;

public enum ClassStatus{

    CLASS_PREPARE,CLASS_ONGOING,CLASS_OVER,CLASS_EXPIRE

}
