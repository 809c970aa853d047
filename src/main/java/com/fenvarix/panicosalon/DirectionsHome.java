/*
 * Nothing beyond TitledActivity; a "title" extra, when present, replaces the label.
 */
package com.fenvarix.panicosalon;

public class DirectionsHome extends TitledActivity {
}
