/*
 * An empty screen whose whole behavior comes from TitledActivity.
 */
package com.fenvarix.panicosalon.modules;

import com.fenvarix.panicosalon.TitledActivity;

public class Specials extends TitledActivity {
}
