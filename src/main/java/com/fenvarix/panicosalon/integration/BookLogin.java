/*
 * An empty screen whose whole behavior comes from TitledActivity.
 */
package com.fenvarix.panicosalon.integration;

import com.fenvarix.panicosalon.TitledActivity;

public class BookLogin extends TitledActivity {
}
