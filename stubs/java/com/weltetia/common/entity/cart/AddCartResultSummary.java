// Stand-in for the host SDK's add-to-cart result: how many pieces the cart grew by.
package com.weltetia.common.entity.cart;

public class AddCartResultSummary {

    private final int totalIncrementCount;

    public AddCartResultSummary(int totalIncrementCount) {
        this.totalIncrementCount = totalIncrementCount;
    }

    public int getTotalIncrementCount() {
        return totalIncrementCount;
    }
}
