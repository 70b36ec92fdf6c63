package com.jd.lib.favourites.engine.entity;

/**
 * 库存筛选项: its type (1 all, 2 in stock, 3 out of stock, 4 offline) and how many favourites it
 * holds.
 */
public class Stock {

    public final int type;
    private final int count;

    public Stock(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
