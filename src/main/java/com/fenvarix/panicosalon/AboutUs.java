/*
 * Adds no behaviour to TitledActivity; its title comes from any "title" extra.
 */
package com.fenvarix.panicosalon;

public class AboutUs extends TitledActivity {
}
