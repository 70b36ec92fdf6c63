package com.jd.lib.favourites.event;

import com.weltetia.cleanmvp.common.BaseEvent;

/**
 * An event of the favourites module on EventBus: its type, a value and, with setBundle, the data.
 */
public class FavouritesEvent extends BaseEvent {

    private final String value;

    public FavouritesEvent(String type, String value) {
        super(type);
        this.value = value;
    }
}
