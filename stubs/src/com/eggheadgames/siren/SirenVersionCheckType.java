/*
 * Stand-in for Siren's version-check schedule (com.eggheadgames.siren), which no registry here serves;
 * only the constant the app uses.
 */
package com.eggheadgames.siren;

public enum SirenVersionCheckType {
    IMMEDIATELY
}
