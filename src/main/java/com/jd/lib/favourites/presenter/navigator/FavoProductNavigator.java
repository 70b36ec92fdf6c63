package com.jd.lib.favourites.presenter.navigator;

/**
 * The favourites list's navigator, made by the lifecycle fragment for its manager key.
 */
public class FavoProductNavigator {

    private final String managerKey;

    public FavoProductNavigator(String managerKey) {
        this.managerKey = managerKey;
    }
}
