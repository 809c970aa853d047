/*
 * Relies wholly on TitledActivity, so a "title" extra sets its heading.
 */
package com.fenvarix.panicosalon;

public class ContactUs extends TitledActivity {
}
