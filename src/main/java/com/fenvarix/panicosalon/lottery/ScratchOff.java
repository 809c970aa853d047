/*
 * An empty screen whose whole behavior comes from TitledActivity.
 */
package com.fenvarix.panicosalon.lottery;

import com.fenvarix.panicosalon.TitledActivity;

public class ScratchOff extends TitledActivity {
}
