package com.brabevio.sdk.oversea.core.floatwindow.event;

/** The item picked in a ChoiceListFragment list, with the list's type. */
public class ListDataEvent {
    private final String data;
    private final int type;

    public ListDataEvent(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
