package com.fenvarix.panicosalon.giftcards;

import com.fenvarix.panicosalon.TitledActivity;

/**
 * No code beyond TitledActivity; a "title" extra replaces the default label.
 */
public class GiftcardMain extends TitledActivity {
}
