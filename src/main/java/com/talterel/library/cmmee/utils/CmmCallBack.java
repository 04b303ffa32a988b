/*
 * Single-method callback through which a cmmee call hands back its result object.
 */
package com.talterel.library.cmmee.utils;

public interface CmmCallBack<T> {
    void cmmCallBack(T callbackObj);
}
