/*
 * Adds nothing to TitledActivity; a "title" extra sets its title.
 */
package com.fenvarix.panicosalon;

public class Reservation extends TitledActivity {
}
