/*
 * Pairs a city name with a reference string; toString returns the name, so adapters display it.
 */
package com.galvanor.muslimtaqvim.models;

public class CityRef {
    public String name;
    public String ref;

    @Override
    public String toString() {
        return name;
    }
}
