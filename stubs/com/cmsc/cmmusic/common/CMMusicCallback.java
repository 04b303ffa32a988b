/*
 * Stand-in for the operator's music SDK (not served anywhere): the callback its calls answer on.
 */
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
    void operationResult(T result);
}
