/*
 * Three permission states, visible only inside this package: granted, denied or not found.
 */
package com.dordelor.travelnotes.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
