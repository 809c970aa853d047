/*
 * An empty screen whose whole behavior comes from TitledActivity.
 */
package com.fenvarix.panicosalon.loyalty;

import com.fenvarix.panicosalon.TitledActivity;

public class LoyaltyPoints extends TitledActivity {
}
