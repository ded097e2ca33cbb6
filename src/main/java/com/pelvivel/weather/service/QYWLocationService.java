/*
 * LocationService subclass that declares no members; all behaviour is inherited.
 */
package com.pelvivel.weather.service;

public class QYWLocationService extends LocationService {
}
