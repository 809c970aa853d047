/*
 * Plain TitledActivity; any "title" extra overrides the label shown.
 */
package com.fenvarix.panicosalon;

public class Hours extends TitledActivity {
}
