package com.bradevik.android.command;

/**
 * Weather forecast request for the inherited address.
 */
public class WeatherCommand extends SearchCommand {

    public WeatherCommand() {
    }
}
