/*
 * An empty screen whose whole behavior comes from DynamicPermissionsActivity.
 */
package com.fenvarix.panicosalon.helpers;

import com.fenvarix.panicosalon.DynamicPermissionsActivity;

public class LocationActivity extends DynamicPermissionsActivity {
}
