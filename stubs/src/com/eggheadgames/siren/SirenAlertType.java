/*
 * Stand-in for Siren's alert type (com.eggheadgames.siren), which no registry here serves; only the
 * constant the app uses.
 */
package com.eggheadgames.siren;

public enum SirenAlertType {
    FORCE
}
