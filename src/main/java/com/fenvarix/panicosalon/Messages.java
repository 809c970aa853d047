/*
 * Inherits everything from TitledActivity, including the "title" extra override.
 */
package com.fenvarix.panicosalon;

public class Messages extends TitledActivity {
}
