package com.bratetix.commonapp.module.city.list;

/** Asks AppService to reload the city list. */
public class CityQueryData {
}
