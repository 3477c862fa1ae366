package com.brabevio.sdk.oversea.core.floatwindow.event;

/** The account's new display name, for the Welcome screen. */
public class WelcomeEvent {
    private final String name;

    public WelcomeEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
