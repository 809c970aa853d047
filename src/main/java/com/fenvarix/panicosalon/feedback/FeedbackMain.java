/*
 * Behaves exactly as TitledActivity, taking any "title" extra as its title.
 */
package com.fenvarix.panicosalon.feedback;

import com.fenvarix.panicosalon.TitledActivity;

public class FeedbackMain extends TitledActivity {
}
