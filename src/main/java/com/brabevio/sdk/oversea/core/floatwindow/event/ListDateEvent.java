package com.brabevio.sdk.oversea.core.floatwindow.event;

/** The item picked in a ChoiceListFragment list, with the list's type. */
public class ListDateEvent {
    private final String date;
    private final int type;

    public ListDateEvent(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
