/*
 * A TitledActivity screen plus one static flag, false until code sets it.
 */
package com.fenvarix.panicosalon.integration;

import com.fenvarix.panicosalon.TitledActivity;

public class ConfirmAppts extends TitledActivity {

    public static boolean isMillorBiz;
}
