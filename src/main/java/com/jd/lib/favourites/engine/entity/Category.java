package com.jd.lib.favourites.engine.entity;

/**
 * 分类: a category of the favourites and how many of them it holds under the chosen stock filter.
 * Id 0 is all categories.
 */
public class Category {

    public final int id;
    public final String name;
    public final int count;

    public Category(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
