// Stand-in for the host SDK's add-to-cart animation listener.
package com.weltetia.common.utils;

public interface ICarAnimListener {

    void onAnimEnd();
}
