// Stand-in for the host SDK's callback type.
package com.weltetia.common.controller;

public interface ICommonCallback {

    void callBack(Object result);
}
