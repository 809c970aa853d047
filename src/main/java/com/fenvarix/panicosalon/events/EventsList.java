/*
 * A TitledActivity with no additions; a "title" extra names the screen.
 */
package com.fenvarix.panicosalon.events;

import com.fenvarix.panicosalon.TitledActivity;

public class EventsList extends TitledActivity {
}
