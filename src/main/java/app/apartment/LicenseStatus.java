/*
 * Lists four license states: licensed, trial, expired and offline.
 */
package app.apartment;

public enum LicenseStatus {
   LICENSED,
   TRIAL,
   EXPIRED,
   OFFLINE
}
