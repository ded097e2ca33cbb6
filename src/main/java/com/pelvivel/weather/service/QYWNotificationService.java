/*
 * NotificationService subclass with no members; it keeps the foreground-notification behaviour.
 */
package com.pelvivel.weather.service;

public class QYWNotificationService extends NotificationService {
}
